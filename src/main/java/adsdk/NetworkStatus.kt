package adsdk

import android.content.Context
import android.net.ConnectivityManager

class NetworkStatus(private val context: Context) {

    /**
     * Asked on each call, so a change of connection between calls is seen.
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
