// Stand-in for the androidx data-binding runtime, which no registry here serves.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the generated binding classes. No layout here binds expressions, so a rebind only runs
 * executeBindings, and it does so at once rather than on the next frame.
 */
public abstract class ViewDataBinding {
  private final View mRoot;

  /**
   * bindingComponent and localFieldCount are accepted for the generated subclasses; nothing here
   * uses them, since there are no adapters and no observed fields.
   */
  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    mRoot = root;
  }

  /**
   * The outermost view of the bound layout.
   */
  public View getRoot() {
    return mRoot;
  }

  /**
   * Called by the generated constructors with the root. Nothing in this runtime looks a binding up
   * by its view, so nothing is recorded.
   */
  protected void setRootTag(View view) {
  }

  /**
   * Applies pending changes to the views and clears what hasPendingBindings reports.
   */
  protected abstract void executeBindings();

  public abstract boolean hasPendingBindings();

  /**
   * Called after a subclass marks itself dirty; binds at once.
   */
  protected void requestRebind() {
    executePendingBindings();
  }

  public void executePendingBindings() {
    if (hasPendingBindings()) {
      executeBindings();
    }
  }

  /**
   * Describes layouts pulled in with include tags. The app has none, so it is only passed as null.
   */
  public static class IncludedLayouts {
  }

  /**
   * Returns numBindings slots: slot 0 holds root, and each view under root (root included) whose
   * id is a key of viewsWithIds goes in the slot that key maps to. If an id occurs more than once,
   * the first view in depth-first order is kept. Slots no view fills stay null.
   */
  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
      int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    bindings[0] = root;
    if (viewsWithIds != null) {
      mapViews(root, bindings, viewsWithIds);
    }
    return bindings;
  }

  private static void mapViews(View view, Object[] bindings, SparseIntArray viewsWithIds) {
    int id = view.getId();
    if (id != View.NO_ID) {
      int index = viewsWithIds.indexOfKey(id);
      if (index >= 0) {
        int slot = viewsWithIds.valueAt(index);
        if (bindings[slot] == null) {
          bindings[slot] = view;
        }
      }
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        mapViews(group.getChildAt(i), bindings, viewsWithIds);
      }
    }
  }
}
