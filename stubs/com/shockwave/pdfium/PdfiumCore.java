// Stand-in for com.github.mhiew:pdfium-android, the PDF view's renderer, whose core is Android
// native code that can't load under Robolectric. It holds only what android-pdf-viewer calls on
// this app's paths, and hands the reading and drawing to Apache PDFBox.
package com.shockwave.pdfium;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.util.Size;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDNamedDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfiumCore {
    /** Page sizes are reported in pixels at the screen's density, PDF points being 1/72 inch. */
    private final int densityDpi;

    public PdfiumCore(Context context) {
        densityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Reads the whole file; a file that is no PDF, or is damaged, throws an IOException. */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        try (ParcelFileDescriptor file = fd) {
            return newDocument(new FileInputStream(file.getFileDescriptor()).readAllBytes(), password);
        }
    }

    public PdfDocument newDocument(byte[] data, String password) throws IOException {
        return new PdfDocument(Loader.loadPDF(data, password != null ? password : ""));
    }

    public int getPageCount(PdfDocument doc) {
        return doc.document.getNumberOfPages();
    }

    /** PDFBox reads pages on demand, so this only checks the page; its index is its handle. */
    public long openPage(PdfDocument doc, int pageIndex) {
        doc.document.getPage(pageIndex);
        return pageIndex;
    }

    /** The page's visible box in pixels, turned by the page's rotation as it is drawn. */
    public Size getPageSize(PdfDocument doc, int index) {
        PDPage page = doc.document.getPage(index);
        PDRectangle box = page.getCropBox();
        int width = (int) (box.getWidth() * densityDpi / 72);
        int height = (int) (box.getHeight() * densityDpi / 72);
        return page.getRotation() % 180 == 0 ? new Size(width, height) : new Size(height, width);
    }

    /**
     * Draws the page, scaled to sizeX x sizeY pixels with its top left corner at (startX, startY),
     * into the bitmap, on white; annotations only when asked.
     */
    public void renderPageBitmap(PdfDocument doc, Bitmap bitmap, int pageIndex, int startX, int startY,
                                 int sizeX, int sizeY, boolean renderAnnot) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setBackground(Color.WHITE);
        graphics.translate(startX, startY);
        Size page = getPageSize(doc, pageIndex);
        float pointsToPixels = densityDpi / 72f;
        doc.renderer.setAnnotationsFilter(annotation -> renderAnnot);
        try {
            doc.renderer.renderPageToGraphics(pageIndex, graphics,
                    sizeX * pointsToPixels / page.getWidth(), sizeY * pointsToPixels / page.getHeight());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot draw page " + pageIndex, e);
        } finally {
            graphics.dispose();
        }
        bitmap.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
    }

    /** The page's link annotations, with their rectangles in page coordinates (top above bottom). */
    public List<PdfDocument.Link> getPageLinks(PdfDocument doc, int pageIndex) {
        List<PdfDocument.Link> links = new ArrayList<>();
        try {
            for (PDAnnotation annotation : doc.document.getPage(pageIndex).getAnnotations()) {
                if (!(annotation instanceof PDAnnotationLink)) continue;
                PDAnnotationLink link = (PDAnnotationLink) annotation;
                PDAction action = link.getAction();
                PDDestination destination = action instanceof PDActionGoTo
                        ? ((PDActionGoTo) action).getDestination() : link.getDestination();
                if (destination instanceof PDNamedDestination) {
                    destination = doc.document.getDocumentCatalog()
                            .findNamedDestinationPage((PDNamedDestination) destination);
                }
                Integer page = destination instanceof PDPageDestination
                        ? ((PDPageDestination) destination).retrievePageNumber() : null;
                String uri = action instanceof PDActionURI ? ((PDActionURI) action).getURI() : null;
                PDRectangle r = link.getRectangle();
                links.add(new PdfDocument.Link(new RectF(r.getLowerLeftX(), r.getUpperRightY(),
                        r.getUpperRightX(), r.getLowerLeftY()), page, uri));
            }
        } catch (IOException e) {
            // A damaged annotation list reads as a page without links.
        }
        return links;
    }

    /**
     * Maps a rectangle in page coordinates to the pixels of the page drawn at (startX, startY)
     * with size sizeX x sizeY, following the page's rotation. The PDF view always passes rotate 0.
     */
    public RectF mapRectToDevice(PdfDocument doc, int pageIndex, int startX, int startY, int sizeX,
                                 int sizeY, int rotate, RectF coords) {
        PDPage page = doc.document.getPage(pageIndex);
        PDRectangle box = page.getCropBox();
        float[] a = toDevice(box, page.getRotation(), coords.left, coords.top);
        float[] b = toDevice(box, page.getRotation(), coords.right, coords.bottom);
        RectF mapped = new RectF(startX + a[0] * sizeX, startY + a[1] * sizeY,
                startX + b[0] * sizeX, startY + b[1] * sizeY);
        mapped.sort();
        return mapped;
    }

    /** A page point as fractions of the drawn page's width and height, from its top left. */
    private static float[] toDevice(PDRectangle box, int rotation, float x, float y) {
        float u = (x - box.getLowerLeftX()) / box.getWidth();
        float v = (box.getUpperRightY() - y) / box.getHeight();
        switch ((rotation % 360 + 360) % 360) {
            case 90: return new float[] {1 - v, u};
            case 180: return new float[] {1 - u, 1 - v};
            case 270: return new float[] {v, 1 - u};
            default: return new float[] {u, v};
        }
    }

    public void closeDocument(PdfDocument doc) {
        try {
            doc.document.close();
        } catch (IOException e) {
            // Nothing is left to release.
        }
    }
}
