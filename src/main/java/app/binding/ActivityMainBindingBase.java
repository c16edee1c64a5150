/*
 * Exposes the four views of the main layout as final public fields, assigned once in the
 * constructor, so callers reach them without looking views up by id. ActivityMainBinding and its
 * sw600dp and sw720dp variants extend it, so the same fields work whichever screen-width layout
 * was inflated.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class ActivityMainBindingBase extends ViewDataBinding {
  public final FrameLayout adViewContainer;

  public final BottomNavigationView bottomNavigation;

  public final ConstraintLayout rootLayout;

  public final ViewPager viewpager;

  protected ActivityMainBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adViewContainer, BottomNavigationView bottomNavigation,
      ConstraintLayout rootLayout, ViewPager viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adViewContainer = adViewContainer;
    this.bottomNavigation = bottomNavigation;
    this.rootLayout = rootLayout;
    this.viewpager = viewpager;
  }
}
