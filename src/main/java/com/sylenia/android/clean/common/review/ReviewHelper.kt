/*
 * Wraps the Play in-app review API in two steps: requestReviewInfo fetches and caches a
 * ReviewInfo, and launchReviewFlow then uses that cached object to show the review UI, so the
 * calls must happen in that order. Both report back through callbacks once the underlying task
 * completes. getResultMessage picks a follow-up message from the time the flow took.
 */
package com.sylenia.android.clean.common.review

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.RuntimeExecutionException
import com.sylenia.android.R
import com.sylenia.android.clean.common.SimpleErrorViewModel
import com.sylenia.android.clean.common.util.StringProvider
import timber.log.Timber

class ReviewHelper(context: Context) {

    val manager: ReviewManager = ReviewManagerFactory.create(context)
    /**
     * Set only when a request succeeds; while it is null, launchReviewFlow throws.
     */
    private var reviewInfo: ReviewInfo? = null

    fun requestReviewInfo(completion: (Result<Unit>) -> Unit) {
        val task = manager.requestReviewFlow()
        task.addOnCompleteListener {
            if (it.isSuccessful) {
                reviewInfo = it.result
                completion(Result.success(Unit))
            } else {
                // The error code is read only from a RuntimeExecutionException; any other
                // exception logs it as null.
                val errorCode = (it.exception as? RuntimeExecutionException)?.errorCode
                Timber.e(it.exception, "Error getting ReviewInfo to start App Review Process. ErrorCode: $errorCode")
                completion(Result.failure(Throwable(it.exception)))
            }
        }
    }

    fun launchReviewFlow(activity: Activity, completion: () -> Unit) {
        val reviewInfo = this.reviewInfo ?: throw IllegalStateException("Must request review info first")
        val task = manager.launchReviewFlow(activity, reviewInfo)
        // Completion runs on success and failure alike; the task result is never inspected.
        task.addOnCompleteListener {
            completion()
        }
    }

    companion object {
        fun getResultMessage(startTime: Long, stringProvider: StringProvider): SimpleErrorViewModel {
            val delta = System.currentTimeMillis() - startTime
            // More than 2000 ms since startTime selects the done text, otherwise the skipped text;
            // for example, 1500 ms elapsed gives skipped.
            return if (delta > 2000) {
                SimpleErrorViewModel.with(
                    stringProvider,
                    "ratingResult",
                    R.string.dialog_rating_done_text,
                    R.string.dialog_rating_after_title
                )
            } else {
                SimpleErrorViewModel.with(
                    stringProvider,
                    "ratingResult",
                    R.string.dialog_rating_skipped_text,
                    R.string.dialog_rating_after_title
                )
            }
        }
    }
}
