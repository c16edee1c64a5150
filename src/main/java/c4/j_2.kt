package c4

/**
 * State of one splash screen: whether it has already gone on to the main screen, so that it does
 * so once only.
 */
class j_2 {
    var openedMain = false
}
