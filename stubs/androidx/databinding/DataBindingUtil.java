// Stand-in for the androidx data-binding runtime, which no registry here serves.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates layouts and hands the inflated root to the app's mapper to get its binding.
 */
public class DataBindingUtil {
  /**
   * The app's generated mapper (src/main/java/androidx/databinding/DataBinderMapperImpl.java).
   */
  private static final DataBinderMapper sMapper = new DataBinderMapperImpl();

  private DataBindingUtil() {
  }

  /**
   * Sets layoutId as the activity's content and binds the first child of the content frame.
   */
  public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
    activity.setContentView(layoutId);
    ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
    return bind(content.getChildAt(0), layoutId);
  }

  /**
   * Inflates layoutId and binds its root. When attached, inflate returns parent, so the root is
   * the last child added to parent.
   */
  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(layoutId, parent, attachToParent);
    if (attachToParent && parent != null) {
      view = parent.getChildAt(parent.getChildCount() - 1);
    }
    return bind(view, layoutId);
  }

  @SuppressWarnings("unchecked")
  private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
    ViewDataBinding binding = sMapper.getDataBinder(null, root, layoutId);
    if (binding == null) {
      throw new IllegalArgumentException("No binding for layout id " + layoutId);
    }
    return (T) binding;
  }
}
