/*
 * Gives typed access to a recent-files layout whose views are found with mapBindings and cast into
 * typed fields. The constructor passes the RecyclerView and status TextView to the base class,
 * keeps the root itself and leaves one rebind pending. executeBindings binds no values: it only
 * clears dirtyFlags, which hasPendingBindings reads and markDirty sets, all under the object's
 * lock.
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

/**
 * Same slot layout as FragmentAllFilesBindingImpl: the LinearLayout root is in slot 0, tvStatus in
 * 1 and recyclerView in 2.
 */
public class RecentFilesBindingImpl extends RecentFilesBinding {

    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.tvStatus, 1);
        viewIdMap.put(R.id.recyclerView, 2);
    }

    private long dirtyFlags;
    /**
     * Holds the root from slot 0. The base constructor has no parameter for it.
     */
    private final LinearLayout statusLayout;

    public RecentFilesBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The slot count 3 must exceed the highest slot in viewIdMap, which is 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedViews, viewIdMap));
    }

    private RecentFilesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(
                bindingComponent,
                root,
                0,
                (RecyclerView) bindings[2],
                (TextView) bindings[1]);
        // With -1 every bit is set, and markDirty then narrows the flags to 1.
        this.dirtyFlags = -1;
        this.statusLayout = (LinearLayout) bindings[0];
        this.statusLayout.setTag(null);
        setRootTag(root);
        // Leaves one change pending until executeBindings() clears it.
        markDirty();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no expressions to evaluate, running the bindings just means clearing the flags,
            // so hasPendingBindings then returns false.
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
