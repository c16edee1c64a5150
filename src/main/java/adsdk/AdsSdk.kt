/*
 * Wraps a NetworkStatus built from a context; only build creates instances.
 */
package adsdk

import android.content.Context

class AdsSdk private constructor(val network: NetworkStatus) {

    companion object {
        fun build(context: Context): AdsSdk = AdsSdk(NetworkStatus(context))
    }
}
