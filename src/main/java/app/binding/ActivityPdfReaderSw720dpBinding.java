/*
 * Wraps the PDF reader layout inflated from its sw720dp variant, which DataBinderMapperImpl picks
 * when the root tag is layout-sw720dp/activity_pdf_reader_0. The constructor maps the tree into
 * seven slots, passes six to ActivityPdfReaderBindingBase, keeps slot 0 as its private root, then
 * calls invalidateAll. mDirtyFlags, shared with hasPendingBindings and executeBindings, is 1 after
 * invalidation and 0 once the rebind runs.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;
import com.bratelor.simplepdfreader2018.R;

public class ActivityPdfReaderSw720dpBinding extends ActivityPdfReaderBindingBase {
  private static final IncludedLayouts sIncludes = null;

  /**
   * Maps ids to slots 1 to 6. Each constructor cast reads the slot given here; for example, zoomIn
   * is slot 5 and zoomOut is slot 6.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.pdfReader, 1);
    sViewsWithIds.put(R.id.progressBarReader, 2);
    sViewsWithIds.put(R.id.adViewContainer2, 3);
    sViewsWithIds.put(R.id.zoom_layout, 4);
    sViewsWithIds.put(R.id.zoomIn, 5);
    sViewsWithIds.put(R.id.zoomOut, 6);
  }

  // views
  private final ConstraintLayout rootLayout;
  private long mDirtyFlags = -1L;

  public ActivityPdfReaderSw720dpBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivityPdfReaderSw720dpBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[3]
        , (PDFView) bindings[1]
        , (ProgressBar) bindings[2]
        , (ImageView) bindings[5]
        , (LinearLayout) bindings[4]
        , (ImageView) bindings[6]
        );
    // Slot 0 is the root, placed by its layout tag rather than by an id, so only this class keeps
    // it.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // rebind dirty flags
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Only resets the dirty flag, so hasPendingBindings turns false after the scheduled rebind.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
