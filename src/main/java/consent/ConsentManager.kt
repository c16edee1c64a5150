package consent

import setup.SetupStep

/**
 * There is no consent service behind this; it only remembers that it was initialized and the last
 * setup step it was told of.
 */
class ConsentManager {

    var initialized = false
        private set

    var lastStep: SetupStep? = null
        private set

    fun initialize() {
        initialized = true
    }

    fun on(step: SetupStep) {
        lastStep = step
    }
}
