/*
 * Gives typed access to a layout of a status text and a RecyclerView under a LinearLayout root.
 * mapBindings scans the root into a 3-slot array, and the constructor hands slots 1 and 2 to the
 * base class. It keeps slot 0 itself. No values are bound, so the methods only set, clear and read
 * dirtyFlags under the object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bratelor.simplepdfreader2018.R;

public class FragmentAllFilesBindingImpl extends FragmentAllFilesBinding {

    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.tvStatus, 1);
        viewIdMap.put(R.id.recyclerView, 2);
    }

    private long dirtyFlags;
    /**
     * This is the root view from slot 0, kept here because the base constructor takes only the
     * RecyclerView and the TextView.
     */
    private final LinearLayout statusLayout;

    public FragmentAllFilesBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The count 3 covers slot 0 for the root and slots 1 and 2 from viewIdMap.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedViews, viewIdMap));
    }

    private FragmentAllFilesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class takes the RecyclerView before the TextView, which is the reverse of their
        // slot order.
        super(
                bindingComponent,
                root,
                0,
                (RecyclerView) bindings[2],
                (TextView) bindings[1]);
        // Setting -1 turns on every bit, and markDirty then sets the flags to 1.
        this.dirtyFlags = -1;
        this.statusLayout = (LinearLayout) bindings[0];
        this.statusLayout.setTag(null);
        setRootTag(root);
        // Starts with a change pending; hasPendingBindings() stays true until executeBindings()
        // resets the flags.
        markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 0x01;
        }
        requestRebind();
    }
}
