// What the Android build generates to register the app's mapper with the data-binding runtime.
package androidx.databinding;

/**
 * The mapper DataBindingUtil uses: the app's mapper, plus the library mapper it lists as a
 * dependency.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new app.databinding.DataBinderMapperImpl());
  }
}
