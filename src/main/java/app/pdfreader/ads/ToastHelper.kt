/*
 * Static helpers that build a readable device name from Build values and show long toasts. A
 * single shared toast reference is kept so that each new toast cancels the one before it. getToast
 * and setToast read and replace that shared reference.
 */
package app.pdfreader.ads

import android.content.Context
import android.os.Build
import android.widget.Toast
import java.util.Locale

class ToastHelper {
    companion object {
        private var toast: Toast? = null

        fun getDeviceName(): String {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL

            // If the model already contains the manufacturer, ignoring case, the model alone is
            // used. Example: manufacturer "maker" with model "Maker M2" gives "Maker M2", while
            // manufacturer "maker" with model "M2" gives "Maker M2".
            return if (model.lowercase(Locale.getDefault()).contains(manufacturer.lowercase(Locale.getDefault()))) {
                capitalize(model)
            } else {
                "${capitalize(manufacturer)} $model"
            }
        }

        /**
         * Upper-cases only the first character and leaves the rest unchanged. Null or empty input
         * returns "".
         */
        fun capitalize(s: String?): String {
            if (s == null || s.isEmpty()) return ""
            val first = s[0]
            return if (first.isUpperCase()) {
                s
            } else {
                first.uppercaseChar().toString() + s.substring(1)
            }
        }

        fun showToast(context: Context, message: String) {
            // Cancelling the previous toast first stops long toasts from queuing up behind each
            // other.
            toast?.cancel()
            toast =
                Toast.makeText(context, message, Toast.LENGTH_LONG).also { it.show() }
        }

        fun setToast(toast: Toast?) {
            Companion.toast = toast
        }

        fun getToast(): Toast? {
            return toast
        }
    }
}
