/*
 * Feeds a PDF file on disk to the platform print framework. onLayout reports one document of
 * unknown page count. onWrite copies the file's bytes unchanged into the descriptor the framework
 * supplies. Both methods check the cancellation signal and report through the given callback. The
 * only shared state is the file path set at construction, which onWrite reads each time it runs.
 */
package app.pdfreader.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

public final class PdfPrintAdapter extends PrintDocumentAdapter {

    private String filePath = "";

    /**
     * pathName is kept as given and is not checked until onWrite opens it.
     */
    public PdfPrintAdapter(Context context, String pathName) {
        filePath = pathName;

    }

    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback layoutResultCallback,
                         Bundle bundle) {
        // A cancelled layout finishes through onLayoutCancelled and builds no document info.
        if (cancellationSignal.isCanceled()) {
            layoutResultCallback.onLayoutCancelled();
        } else {
            PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(" file name");
            // The page count is left unknown, so pages are never counted here.
            builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();
            // Content counts as changed whenever the print attributes differ
            layoutResultCallback.onLayoutFinished(builder.build(), !Objects.equals(newAttributes, oldAttributes));
        }
    }

    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal,
                        WriteResultCallback writeResultCallback) {
        // These start null so the finally block can tell which streams were opened before any
        // failure.
        InputStream input = null;
        OutputStream output = null;
        try {
            File file = new File(filePath);
            input = new FileInputStream(file);
            output = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
            // The file is copied in 16384-byte chunks. A 40,000-byte file takes reads of 16384,
            // 16384 and 7232 bytes, and then read returns -1.
            byte[] buf = new byte[16384];
            int bytesRead;
            while (true) {
                bytesRead = input.read(buf);
                // Cancellation is checked after each read, so a cancel stops the copy at the next
                // chunk.
                if (bytesRead < 0
                        || cancellationSignal.isCanceled()) {
                    break;
                }
                output.write(buf, 0, bytesRead);
            }
            // This check runs again because the loop also ends on a normal end of file. Only a
            // signal seen as cancelled here reports onWriteCancelled.
            if (cancellationSignal.isCanceled()) {
                writeResultCallback.onWriteCancelled();

            } else {
                // All pages are reported as written, whatever pageRanges asked for, because the
                // whole file is copied.
                writeResultCallback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            }
        } catch (Exception e) {
            writeResultCallback.onWriteFailed(e.getMessage());
            Log.d(PrefKeys.INSTANCE.getLogTag(), e.getMessage());
        } finally {
            // Both streams are closed in one try block, so if closing input throws, output is not
            // closed.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                Log.d(PrefKeys.INSTANCE.getLogTag(), e.getMessage());
            }

        }
    }
}
