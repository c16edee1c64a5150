/*
 * Turns an inflated layout's root view into the matching binding object. getDataBinder first maps
 * the resource layout id to a small internal code. It then uses the root view's tag string to
 * choose among the plain, sw600dp and sw720dp variants, which share one resource id. Layouts it
 * does not know yield null. collectDependencies supplies the base adapters mapper so the library
 * can consult that mapper as well.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ActivityMainBinding;
import app.binding.ActivityMainSw600dpBinding;
import app.binding.ActivityMainSw720dpBinding;
import app.binding.ActivityPdfReaderBinding;
import app.binding.ActivityPdfReaderSw600dpBinding;
import app.binding.ActivityPdfReaderSw720dpBinding;
import app.binding.ActivitySettingsBinding;
import app.binding.ActivitySettingsSw600dpBinding;
import app.binding.ActivitySettingsSw720dpBinding;
import app.binding.CustomActionBarBinding;
import app.binding.FragmentAllFilesBindingImpl;
import app.binding.RecentFilesBindingImpl;

import com.bratelor.simplepdfreader2018.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is left
   * to mean unknown.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYPDFREADER = 2;

  private static final int LAYOUT_ACTIVITYSETTINGS = 3;

  private static final int LAYOUT_CUSTOMACTIONBAR = 4;

  private static final int LAYOUT_FRAGMENTALLFILES = 5;

  private static final int LAYOUT_FRAGMENTRECENTFILES = 6;

  /**
   * Sized for its six entries. Keys are resource ids from R.layout, and values are the codes
   * above.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdf_reader, LAYOUT_ACTIVITYPDFREADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_action_bar, LAYOUT_CUSTOMACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_files, LAYOUT_FRAGMENTALLFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recent_files, LAYOUT_FRAGMENTRECENTFILES);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_settings yields 3, while an id not in the table yields 0 and
    // falls straight through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view without a tag cannot be matched to a variant, so it fails with an exception rather
      // than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with the exact strings for that layout's variants. The strings
      // are distinct, so the order of the tests does not change the result. A tag of
      // layout-sw720dp/activity_main_0 fails the first two tests and builds
      // ActivityMainSw720dpBinding, while a tag naming any other file throws
      // IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(component, view);
          }
          if ("layout-sw600dp/activity_main_0".equals(tag)) {
            return new ActivityMainSw600dpBinding(component, view);
          }
          if ("layout-sw720dp/activity_main_0".equals(tag)) {
            return new ActivityMainSw720dpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPDFREADER: {
          if ("layout-sw600dp/activity_pdf_reader_0".equals(tag)) {
            return new ActivityPdfReaderSw600dpBinding(component, view);
          }
          if ("layout-sw720dp/activity_pdf_reader_0".equals(tag)) {
            return new ActivityPdfReaderSw720dpBinding(component, view);
          }
          if ("layout/activity_pdf_reader_0".equals(tag)) {
            return new ActivityPdfReaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdf_reader is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout-sw600dp/activity_settings_0".equals(tag)) {
            return new ActivitySettingsSw600dpBinding(component, view);
          }
          if ("layout-sw720dp/activity_settings_0".equals(tag)) {
            return new ActivitySettingsSw720dpBinding(component, view);
          }
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        // Layouts with a single variant accept only their plain layout/ tag.
        case  LAYOUT_CUSTOMACTIONBAR: {
          if ("layout/custom_action_bar_0".equals(tag)) {
            return new CustomActionBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_action_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALLFILES: {
          if ("layout/fragment_all_files_0".equals(tag)) {
            return new FragmentAllFilesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_files is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECENTFILES: {
          if ("layout/fragment_recent_files_0".equals(tag)) {
            return new RecentFilesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recent_files is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from the lookup table, since every known code returns or throws
    // inside the switch.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before the lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. A known layout whose first view lacks a tag throws.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Holds the one further mapper, the base adapters one, which the library uses as a dependency
    // of this mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
