package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of fragment_all_files. Each field is final and set once, from the subclass constructor.
 */
public abstract class FragmentAllFilesBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  public final TextView tvStatus;

  /**
   * Arguments are positional; FragmentAllFilesBindingImpl passes its cast bindings slots in exactly
   * this order.
   */
  protected FragmentAllFilesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.tvStatus = tvStatus;
  }
}
