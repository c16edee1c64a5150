/*
 * Wraps the settings layout inflated from its sw600dp variant, which DataBinderMapperImpl picks
 * when the root tag is layout-sw600dp/activity_settings_0. The constructor maps the tree into 21
 * slots, passes twenty to ActivitySettingsBindingBase, keeps slot 0 as its private root, then
 * calls invalidateAll. mDirtyFlags, shared with hasPendingBindings and executeBindings, is 1 after
 * invalidation and 0 once the rebind runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bratelor.simplepdfreader2018.R;

public class ActivitySettingsSw600dpBinding extends ActivitySettingsBindingBase {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Maps twenty view ids to slots 1 to 20. Each constructor cast reads the slot given here, so
   * switchNight comes from slot 2 and adViewContainer4 from slot 20.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.tv_nightMode, 1);
    sViewsWithIds.put(R.id.switchNight, 2);
    sViewsWithIds.put(R.id.tv_gridStyle, 3);
    sViewsWithIds.put(R.id.switchGrid, 4);
    sViewsWithIds.put(R.id.adViewContainer3, 5);
    sViewsWithIds.put(R.id.tv_horizontal, 6);
    sViewsWithIds.put(R.id.switchHorizontal, 7);
    sViewsWithIds.put(R.id.tv_scrollviewPager, 8);
    sViewsWithIds.put(R.id.switchswipe, 9);
    sViewsWithIds.put(R.id.tv_screen_on, 10);
    sViewsWithIds.put(R.id.switchScreenOn, 11);
    sViewsWithIds.put(R.id.tv_hide_zoom_controls, 12);
    sViewsWithIds.put(R.id.switchhideZoom, 13);
    sViewsWithIds.put(R.id.tv_remove_ads, 14);
    sViewsWithIds.put(R.id.tvFeedBack, 15);
    sViewsWithIds.put(R.id.tv_rateus, 16);
    sViewsWithIds.put(R.id.tv_moreapps, 17);
    sViewsWithIds.put(R.id.tv_notice, 18);
    sViewsWithIds.put(R.id.tv_privacyPolicy, 19);
    sViewsWithIds.put(R.id.adViewContainer4, 20);
  }

  // views
  private final ConstraintLayout rootLayout;
  private long mDirtyFlags = -1L;

  public ActivitySettingsSw600dpBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  private ActivitySettingsSw600dpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order. For example, the
    // third argument, switchGrid, reads slot 4 because R.id.switchGrid was mapped to 4. Reordering
    // either list without the other casts the wrong view or throws ClassCastException.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[5]
        , (FrameLayout) bindings[20]
        , (Switch) bindings[4]
        , (Switch) bindings[7]
        , (Switch) bindings[2]
        , (Switch) bindings[11]
        , (Switch) bindings[13]
        , (Switch) bindings[9]
        , (TextView) bindings[15]
        , (TextView) bindings[3]
        , (TextView) bindings[12]
        , (TextView) bindings[6]
        , (TextView) bindings[17]
        , (TextView) bindings[1]
        , (TextView) bindings[18]
        , (TextView) bindings[19]
        , (TextView) bindings[16]
        , (TextView) bindings[14]
        , (TextView) bindings[10]
        , (TextView) bindings[8]
        );
    // Slot 0 is the root, reached through its layout tag, so it has no entry in sViewsWithIds.
    this.rootLayout = (ConstraintLayout) bindings[0];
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
   * Clears the flag without updating any view, so hasPendingBindings is false once this has run.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
