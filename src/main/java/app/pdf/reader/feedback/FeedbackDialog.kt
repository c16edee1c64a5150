package app.pdf.reader.feedback

import android.app.Dialog
import android.content.Context

/**
 * Rating dialog set up by the main screen: how many stars it offers, and the lowest rating that
 * counts as good; feedback goes to the given e-mail address.
 */
class FeedbackDialog(context: Context, val email: String) : Dialog(context) {

    private var stars: Int = 5
    private var minRating: Int = 1

    fun setStars(stars: Int) {
        this.stars = stars
    }

    fun setMinRating(minRating: Int) {
        this.minRating = minRating
    }
}
