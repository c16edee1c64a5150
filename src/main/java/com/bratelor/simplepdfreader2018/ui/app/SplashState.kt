package com.bratelor.simplepdfreader2018.ui.app

/**
 * State of one splash screen: whether it has already gone on to the main screen, so that it does
 * so once only.
 */
class SplashState {
    var openedMain = false
}
