package ads

import c4.j_2
import com.bratelor.simplepdfreader2018.ui.app.SplashActivity
import startup.SdkStarter

class AdLoadCallback(
    private val splashState: j_2,
    sdkStarter: SdkStarter,
    private val activity: SplashActivity
) {

    /**
     * Goes on to the main screen; later calls for the same splash state do nothing.
     */
    fun loadAndContinue() {
        if (splashState.openedMain) return
        splashState.openedMain = true
        activity.openMainActivity()
    }
}
