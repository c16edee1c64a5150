package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of custom_action_bar. Each field is final and set once, from the subclass constructor.
 */
public abstract class CustomActionBarBindingBase extends ViewDataBinding {
  /**
   * The layout's root RelativeLayout (bindings slot 0).
   */
  public final RelativeLayout actionBarLayout;

  public final EditText etGoto;

  public final ImageView finish;

  public final ImageView ivPdfMenu;

  public final LinearLayout linearSeond;

  public final TextView tvTitle;

  public final TextView tvpagecount;

  /**
   * Arguments are positional; CustomActionBarBinding passes its cast bindings slots in exactly
   * this order.
   */
  protected CustomActionBarBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout actionBarLayout, EditText etGoto, ImageView finish, ImageView ivPdfMenu,
      LinearLayout linearSeond, TextView tvTitle, TextView tvpagecount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBarLayout = actionBarLayout;
    this.etGoto = etGoto;
    this.finish = finish;
    this.ivPdfMenu = ivPdfMenu;
    this.linearSeond = linearSeond;
    this.tvTitle = tvTitle;
    this.tvpagecount = tvpagecount;
  }
}
