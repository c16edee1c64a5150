// Stand-in for the androidx data-binding runtime, which no registry here serves.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Turns an inflated layout into its binding class. A mapper returns null for a layout id it does
 * not know, so that several mappers can be asked in turn.
 */
public abstract class DataBinderMapper {
  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId);

  public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId);

  /**
   * Mappers of the libraries this one depends on; MergedDataBinderMapper adds them too.
   */
  public List<DataBinderMapper> collectDependencies() {
    return Collections.emptyList();
  }
}
