package startup

import android.content.Context
import consent.ConsentManager

/**
 * Holds the one ConsentManager of a start-up; callers cast consentProvider to ConsentManager.
 */
class SdkStarter(context: Context) {

    val consentProvider: Any = ConsentManager()
}
