/*
 * Wraps the inflated main layout. The constructor maps the view tree into a four-slot array,
 * passes the slots to ActivityMainBindingBase as typed fields, then calls invalidateAll.
 * invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags: it is set to 1 on
 * invalidation and back to 0 when the scheduled rebind runs. No view values change, since nothing
 * is bound by expression.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bratelor.simplepdfreader2018.R;

public class ActivityMainBinding extends ActivityMainBindingBase {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 1 to 3 of the bindings array. Slot 0 is the root view, which is placed
   * by its layout tag rather than by an id.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.adView_container, 1);
    sViewsWithIds.put(R.id.bottom_navigation, 2);
    sViewsWithIds.put(R.id.viewpager, 3);
  }

  /**
   * Starts with every bit set, so the binding reports pending work until the first executeBindings
   * clears it.
   */
  private long mDirtyFlags = -1L;

  public ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ActivityMainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[1]
        , (BottomNavigationView) bindings[2]
        , (ConstraintLayout) bindings[0]
        , (ViewPager) bindings[3]
        );
    this.rootLayout.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only resets the flag, which is all hasPendingBindings looks at, so it reports false after the
   * scheduled rebind.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
