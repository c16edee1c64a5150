package startup

import android.content.Context
import consent.ConsentManager

/**
 * Holds the one ConsentManager of a start-up.
 */
class SdkStarter(context: Context) {

    val consentProvider = ConsentManager()
}
