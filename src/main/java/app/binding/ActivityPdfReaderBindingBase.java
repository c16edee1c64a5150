/*
 * Exposes six PDF reader views as final public fields assigned once in the constructor: the
 * PDFView, its ProgressBar, a LinearLayout holding two ImageViews, and a FrameLayout container.
 * ActivityPdfReaderBinding and its sw600dp and sw720dp variants extend it, so callers use the same
 * fields whichever layout was inflated.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;

public abstract class ActivityPdfReaderBindingBase extends ViewDataBinding {
  public final FrameLayout adViewContainer2;

  public final PDFView pdfReader;

  public final ProgressBar progressBarReader;

  public final ImageView zoomIn;

  public final LinearLayout zoomLayout;

  public final ImageView zoomOut;

  protected ActivityPdfReaderBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adViewContainer2, PDFView pdfReader, ProgressBar progressBarReader,
      ImageView zoomIn, LinearLayout zoomLayout, ImageView zoomOut) {
    super(_bindingComponent, _root, _localFieldCount);
    this.adViewContainer2 = adViewContainer2;
    this.pdfReader = pdfReader;
    this.progressBarReader = progressBarReader;
    this.zoomIn = zoomIn;
    this.zoomLayout = zoomLayout;
    this.zoomOut = zoomOut;
  }
}
