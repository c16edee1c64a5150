/*
 * Exposes the views of the settings layout as final public fields assigned once in the
 * constructor: two FrameLayout containers and six Switch controls. ActivitySettingsBinding and its
 * sw600dp and sw720dp variants extend it, so all three layouts present the same fields.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivitySettingsBindingBase extends ViewDataBinding {
  public final FrameLayout adViewContainer3;

  public final FrameLayout adViewContainer4;

  public final Switch switchGrid;

  public final Switch switchHorizontal;

  public final Switch switchNight;

  public final Switch switchScreenOn;

  public final Switch switchHideZoom;

  public final Switch switchSwipe;

  /**
   * Subclasses pass arguments in exactly this parameter order, each cast reading a fixed slot of
   * their bindings array, so a change here must be matched in all three.
   */
  protected ActivitySettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adViewContainer3, FrameLayout adViewContainer4, Switch switchGrid,
      Switch switchHorizontal, Switch switchNight, Switch switchScreenOn, Switch switchhideZoom,
      Switch switchswipe, TextView tvFeedBack, TextView tvGridStyle, TextView tvHideZoomControls,
      TextView tvHorizontal, TextView tvMoreapps, TextView tvNightMode, TextView tvNotice,
      TextView tvPrivacyPolicy, TextView tvRateus, TextView tvRemoveAds, TextView tvScreenOn,
      TextView tvScrollviewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adViewContainer3 = adViewContainer3;
    this.adViewContainer4 = adViewContainer4;
    this.switchGrid = switchGrid;
    this.switchHorizontal = switchHorizontal;
    this.switchNight = switchNight;
    this.switchScreenOn = switchScreenOn;
    this.switchHideZoom = switchhideZoom;
    this.switchSwipe = switchswipe;
  }
}
