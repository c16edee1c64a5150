/*
 * Walks external storage recursively and collects each file whose path ends in .pdf, in any case,
 * outside the skipped folder names. Each one becomes a MyFile holding the path, the name without
 * its extension, a formatted size, an empty string and PrefKeys.getDefaultInt(). The list is then
 * sorted by upper-cased name. findPdfFiles clears and refills one list held by the scanner and
 * returns that same list, so a later call changes what an earlier caller received.
 */
package app.pdfreader.ads

import android.os.Environment
import com.bratelor.simplepdfreader2018.data.MyFile
import java.io.File
import java.util.Collections
import java.util.Locale

class PdfScanner {

    private val pdfFiles = ArrayList<MyFile>()
    /**
     * Compares names case-insensitively by upper-casing both in the default locale.
     * Collections.sort is stable, so equal names keep the order they were scanned in.
     */
    private val sorter =
        Comparator<MyFile> { x, y ->
            x.name.uppercase(Locale.getDefault()).compareTo(y.name.uppercase(Locale.getDefault()))
        }

    /**
     * Sizes above 1048576 bytes are shown in MB, and all others in KB, each with one decimal
     * formatted in the default locale. Examples: 1572864 gives "1.5 MB", exactly 1048576 gives
     * "1024.0 KB", and 512 gives "0.5 KB".
     */
    private fun formatSize(size: Long): String {
        val kb = 1024.0
        val mb = kb * 1024

        val s = size.toDouble()

        val unit: String
        val res = StringBuilder()

        if (size > mb) {
            unit = " MB"
            res.append(String.format("%.1f", s / mb))
        } else {
            unit = " KB"
            res.append(String.format("%.1f", s / kb))
        }

        return res.append(unit).toString()
    }

    private fun scanDirectory(f: File) {
        // listFiles returns null when the directory cannot be read, and then nothing from it is
        // added.
        val files = f.listFiles()

        if (files != null) {
            for (file in files) {
                if (file != null) {
                    if (file.isDirectory) {
                        // Skip system and media folders
                        if (!file.name.endsWith("Samsung")
                            && !file.name.endsWith("Android")
                            && !file.name.endsWith("Huawei")
                            && !file.name.endsWith("DCIM")
                            && !file.name.endsWith("Pictures")
                            && !file.name.endsWith("Music")
                        ) {

                            scanDirectory(file)
                        }
                    } else {
                        val path = file.absoluteFile.toString()

                        if (path.lowercase(Locale.getDefault()).endsWith(".pdf")) {
                            // The full path ended in ".pdf" in some case, so the file name does
                            // too, and the last four characters are that extension.
                            val name = file.name.substring(0, file.name.length - 4)

                            val size = formatSize(file.length())
                            val pdf = MyFile(
                                path,
                                name,
                                size,
                                "",
                                PrefKeys.getDefaultInt()
                            )

                            pdfFiles.add(pdf)
                        }
                    }
                }
            }
        }
    }

    fun findPdfFiles(): List<MyFile> {
        val f = File(Environment.getExternalStorageDirectory().toString())
        pdfFiles.clear()
        scanDirectory(f)

        Collections.sort(pdfFiles, sorter)

        return pdfFiles
    }
}
