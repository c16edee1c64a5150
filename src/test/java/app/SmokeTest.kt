package app

import android.Manifest
import android.os.Environment
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.bratelor.simplepdfreader2018.R
import com.bratelor.simplepdfreader2018.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun mainShowsFiles() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val root = Environment.getExternalStorageDirectory()
        File(root, "b.pdf").writeText("%PDF-1.4 b")
        File(root, "A.pdf").writeText("%PDF-1.4 a")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(40) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        val rv = activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).getChildAt(0).findViewById<RecyclerView>(R.id.recyclerView)
        println("items=" + rv.adapter?.itemCount)
        assertEquals(3, rv.adapter?.itemCount)
    }
}
