// Stand-in for the androidx data-binding runtime, which no registry here serves.
package androidx.databinding;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Asks each added mapper in turn and returns the first non-null binding.
 */
public class MergedDataBinderMapper extends DataBinderMapper {
  /**
   * Classes already added, so a mapper reached through several dependency lists is kept once.
   */
  private final Set<Class<? extends DataBinderMapper>> mExistingMappers =
      new HashSet<Class<? extends DataBinderMapper>>();

  private final List<DataBinderMapper> mMappers = new CopyOnWriteArrayList<DataBinderMapper>();

  /**
   * Adds the mapper, then its dependencies and theirs. Does nothing for a class already added.
   */
  public void addMapper(DataBinderMapper mapper) {
    synchronized (mExistingMappers) {
      if (!mExistingMappers.add(mapper.getClass())) {
        return;
      }
    }
    mMappers.add(mapper);
    for (DataBinderMapper dependency : mapper.collectDependencies()) {
      addMapper(dependency);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    for (DataBinderMapper mapper : mMappers) {
      ViewDataBinding result = mapper.getDataBinder(bindingComponent, view, layoutId);
      if (result != null) {
        return result;
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    for (DataBinderMapper mapper : mMappers) {
      ViewDataBinding result = mapper.getDataBinder(bindingComponent, views, layoutId);
      if (result != null) {
        return result;
      }
    }
    return null;
  }
}
