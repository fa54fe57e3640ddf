/*
 * Requests Google Play's in-app review and shows it once the request finishes. The Context
 * extension creates a ReviewManager and asks it for ReviewInfo, passing a ReviewLauncher as the
 * completion listener. On success, ReviewLauncher launches the review card on the activity; on
 * failure, it prints the exception.
 */
package com.norlador.drawnguess.core.extensions

import android.content.Context
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.norlador.drawnguess.MainActivity

class ReviewLauncher(private val reviewManager: ReviewManager, private val context: Context) :
    OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            // We can get the ReviewInfo object
            val reviewInfo: ReviewInfo = task.result
            // Precondition: the context must be a MainActivity, or this cast throws
            // ClassCastException.
            val flow: Task<Void> = reviewManager.launchReviewFlow(context as MainActivity, reviewInfo)
            flow.addOnCompleteListener { _ -> }
        } else {
            task.exception?.printStackTrace()
        }
    }

}

/** Asks the store for its in-app review card; ReviewLauncher shows it when the request succeeds. */
fun Context.requestInAppReview() {
    val reviewManager = ReviewManagerFactory.create(this)
    // The same context given here is the one the launcher later casts.
    reviewManager.requestReviewFlow().addOnCompleteListener(ReviewLauncher(reviewManager, this))
}
