package ads

import com.bratelor.simplepdfreader2018.ui.app.SplashActivity
import com.bratelor.simplepdfreader2018.ui.app.SplashState
import startup.SdkStarter

class AdLoadCallback(
    private val splashState: SplashState,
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
