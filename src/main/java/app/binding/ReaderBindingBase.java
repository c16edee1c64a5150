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
public abstract class ReaderBindingBase extends ViewDataBinding {
  /**
   * The layout's root RelativeLayout (bindings slot 0), not a view with the adViewContainer2 id.
   */
  public final RelativeLayout adViewContainer2;

  public final EditText etGoto;

  public final ImageView finish;

  public final ImageView ivPdfMenu;

  public final LinearLayout linearSeond;

  public final TextView tvTitle;

  public final TextView tvpagecount;

  /**
   * Arguments are positional; ReaderBinding passes its cast bindings slots in exactly this order.
   */
  protected ReaderBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout adViewContainer2, EditText etGoto, ImageView finish, ImageView ivPdfMenu,
      LinearLayout linearSeond, TextView tvTitle, TextView tvpagecount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adViewContainer2 = adViewContainer2;
    this.etGoto = etGoto;
    this.finish = finish;
    this.ivPdfMenu = ivPdfMenu;
    this.linearSeond = linearSeond;
    this.tvTitle = tvTitle;
    this.tvpagecount = tvpagecount;
  }
}
