/*
 * Gives typed access to the views of a custom action bar layout. mapBindings scans the root view
 * once and fills a 7-slot array: slot 0 holds the root RelativeLayout and slots 1 to 6 hold the
 * views listed in viewIdMap. The private constructor casts those slots and passes them to the base
 * class. No values are bound, so executeBindings, hasPendingBindings and markDirty only share the
 * dirtyFlags field, and each touches it under the object's lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bratelor.simplepdfreader2018.R;

/**
 * Binds the custom action bar's views. Each id in viewIdMap names its slot in the array that
 * mapBindings fills.
 */
public class CustomActionBarBinding extends CustomActionBarBindingBase {

    /**
     * No included layouts are passed to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts includedViews = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.finish, 1);
        viewIdMap.put(R.id.tvTitle, 2);
        viewIdMap.put(R.id.linear_seond, 3);
        viewIdMap.put(R.id.tvpagecount, 4);
        viewIdMap.put(R.id.et_goto, 5);
        viewIdMap.put(R.id.iv_pdf_menu, 6);
    }

    private long dirtyFlags;

    public CustomActionBarBinding(DataBindingComponent bindingComponent, View root) {
        // The count 7 is the root slot plus the six slots numbered in viewIdMap, so an id mapped
        // to slot 7 or higher would not fit in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedViews, viewIdMap));
    }

    private CustomActionBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view's type in the layout, or construction throws
        // ClassCastException. For example, slot 5 (et_goto) must be an EditText.
        super(
                bindingComponent,
                root,
                0,
                (RelativeLayout) bindings[0],
                (EditText) bindings[5],
                (ImageView) bindings[1],
                (ImageView) bindings[6],
                (LinearLayout) bindings[3],
                (TextView) bindings[2],
                (TextView) bindings[4]);
        // Setting -1 turns on every bit, and markDirty below then replaces it with 1.
        this.dirtyFlags = -1;
        this.actionBarLayout.setTag(null);
        setRootTag(root);
        // Starts with a change pending, so hasPendingBindings() returns true until
        // executeBindings() clears it.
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
