/*
 * Records whether prepare has been called; prepared never returns to false.
 */
package viewmodel

import androidx.lifecycle.ViewModel

class SplashViewModel : ViewModel() {

    var prepared = false
        private set

    fun prepare() {
        prepared = true
    }
}
