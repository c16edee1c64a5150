package permissions

import android.Manifest
import android.content.Context
import androidx.core.content.ContextCompat

object StoragePermission {

    /**
     * Returns PackageManager.PERMISSION_GRANTED (0) when storage can be read.
     */
    fun check(context: Context): Int =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
}
