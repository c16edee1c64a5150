package app

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.pdfreader.ads.SettingDefaults
import com.bratelor.simplepdfreader2018.R
import com.bratelor.simplepdfreader2018.data.FileDatabase
import com.bratelor.simplepdfreader2018.data.MyFile
import com.bratelor.simplepdfreader2018.ui.activity.MainActivity
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Shared by the Robolectric tests: files, waiting for the app's background work, clean state. */
object TestSupport {

    /** Writes a small valid PDF of [pages] blank pages under external storage (or [dir] below it). */
    fun pdf(name: String, dir: String = "", pages: Int = 1): File {
        val objects = listOf("<</Type/Catalog/Pages 2 0 R>>",
            "<</Type/Pages/Kids[${(3 until 3 + pages).joinToString(" ") { "$it 0 R" }}]/Count $pages>>") +
            List(pages) { "<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>" }
        val text = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body -> text.length.also { text.append("${i + 1} 0 obj$body endobj\n") } }
        val xref = text.length
        text.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { text.append(String.format("%010d 00000 n \n", it)) }
        text.append("trailer<</Size ${objects.size + 1}/Root 1 0 R>>\nstartxref\n$xref\n%%EOF\n")
        val folder = File(Environment.getExternalStorageDirectory(), dir).apply { mkdirs() }
        return File(folder, name).apply { writeText(text.toString()) }
    }

    /** Runs the main looper until [done] holds, at most [tries] times; the scan, Room and the PDF view work on other threads. */
    fun idleUntil(tries: Int = 60, done: () -> Boolean = { false }) {
        repeat(tries) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The settings, the database and the ads switch are process-wide: reset them for each test. */
    fun reset() {
        MainActivity.nightMode = false
        MainActivity.gridEnabled = false
        MainActivity.keepScreenOn = SettingDefaults.getKeepScreenOn()
        MainActivity.swipeEnabled = SettingDefaults.getSwipeEnabled()
        MainActivity.horizontalMode = SettingDefaults.getHorizontalMode()
        MainActivity.hideZoom = SettingDefaults.getHideZoom()
        // Earlier tests' activities stay registered for night-mode changes, which would recreate them.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        MobileAds.setLoadErrorCode(0)
        FileDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The view-model factory caches the first test's application, and with it that test's database path.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /** Starts the main screen as a user who has granted storage access, and waits for the scan. */
    fun startMain(): MainActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { list(activity, 0).adapter != null }
        return activity
    }

    /** The row view at adapter position [pos] of [list], laid out as on screen. */
    fun row(list: RecyclerView, pos: Int): View {
        list.scrollToPosition(pos)
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The RecyclerView of pager page [page]: 0 all files, 1 recent files. */
    fun list(activity: MainActivity, page: Int): RecyclerView =
        activity.findViewById<ViewPager>(R.id.viewpager).getChildAt(page).findViewById(R.id.recyclerView)

    /** Saves [files] to the recents, oldest first, as returning from the reader would. */
    fun saveRecent(vararg files: MyFile) = runBlocking {
        val dao = FileDatabase.getInstance(RuntimeEnvironment.getApplication()).fileDao()
        files.forEach { dao.insert(it) }
    }
}
