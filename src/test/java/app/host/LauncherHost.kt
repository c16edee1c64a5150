package app.host

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.TestSupport
import com.bratelor.simplepdfreader2018.R
import com.bratelor.simplepdfreader2018.ui.activity.PdfReaderActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The host's part of the README's start command (not a test): copies the PDFs of the folder named
 * by -Dpdfs (default samples/) into external storage, starts the manifest's launcher activity as a
 * phone's launcher does, grants the storage prompt, follows each activity the app starts and prints
 * what the main screen then shows. Then, as a user's taps, it opens the All files row named by -Dopen
 * (default the first file) in the reader, prints its page counter, types -Dgoto (default 2) into the
 * go-to field and prints the counter again.
 */
@RunWith(RobolectricTestRunner::class)
class LauncherHost {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // As on a phone, the primary external storage is a volume the system knows.
        ShadowEnvironment.addExternalDir("emulated/0")
        File(System.getProperty("pdfs") ?: "samples").listFiles()?.forEach {
            it.copyTo(File(Environment.getExternalStorageDirectory(), it.name))
        }
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.resolveActivity(app.packageManager).className) as Class<Activity>, intent)
                .setup().get()
            TestSupport.idleUntil()
            intent = shadowOf(activity).nextStartedActivity
            // The system's permission prompt: answered here as a user who grants it.
            shadowOf(activity).lastRequestedPermission?.takeIf { intent?.action == PackageManager.ACTION_REQUEST_PERMISSIONS }?.let { request ->
                shadowOf(app).grantPermissions(*request.requestedPermissions)
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
                TestSupport.idleUntil()
                intent = shadowOf(activity).nextStartedActivity
            }
        }
        println("Screen: ${activity!!.javaClass.name}")
        val wanted = System.getProperty("open")
        var toOpen: View? = null
        val pager = activity.findViewById<ViewPager>(R.id.viewpager)
        for (page in 0 until pager.childCount) {
            val root = pager.getChildAt(page)
            val status = root.findViewById<TextView>(R.id.tvStatus)
            println(pager.adapter!!.getPageTitle(page) ?: if (page == 0) "All files" else "Recent files")
            if (status.visibility == View.VISIBLE) println("  status: ${status.text}")
            val list = root.findViewById<RecyclerView>(R.id.recyclerView)
            val adapter = list.adapter ?: continue
            for (i in 0 until adapter.itemCount) {
                val holder = adapter.createViewHolder(list, adapter.getItemViewType(i))
                adapter.bindViewHolder(holder, i)
                val row = holder.itemView
                val name = row.findViewById<TextView>(R.id.textView)
                if (page == 0 && name != null && toOpen == null && (wanted == null || name.text == wanted)) toOpen = row
                println(if (name != null) "  ${name.text}  ${row.findViewById<TextView>(R.id.textViewSize).text}"
                        else "  [ad] ${row.findViewById<TextView>(R.id.ad_headline).text}")
            }
        }
        toOpen?.findViewById<View>(R.id.backView)?.performClick() ?: return
        val opened = shadowOf(activity).nextStartedActivityForResult
        val reader = Robolectric.buildActivity(PdfReaderActivity::class.java, opened.intent).setup().get()
        TestSupport.idleUntil(400) { reader.findViewById<View>(R.id.progressBarReader).visibility == View.GONE }
        val bar = reader.supportActionBar!!.customView
        fun counter() = bar.findViewById<TextView>(R.id.tvpagecount).text.toString() +
            (ShadowToast.getTextOfLatestToast()?.let { "  toast: $it" } ?: "")
        println("Reader: ${bar.findViewById<TextView>(R.id.tvTitle).text}  page ${counter()}")
        ShadowToast.reset()
        val goTo = bar.findViewById<EditText>(R.id.et_goto)
        goTo.setText(System.getProperty("goto") ?: "2")
        goTo.onEditorAction(EditorInfo.IME_ACTION_GO)
        TestSupport.idleUntil()
        println("Go to ${goTo.text}: page ${counter()}")
    }
}
