/*
 * Immutable snapshot of the preferences screen. Every field is an optional one-shot event that is
 * null by default, and the view model replaces one field at a time through copy.
 */
package com.sylenia.android.clean.preferences

import android.content.Intent
import com.sylenia.android.clean.common.LiveDataEvent
import com.sylenia.android.clean.common.review.ReviewHelper
import com.sylenia.android.clean.common.uievents.UIError

data class PreferencesViewState(
    val intent: LiveDataEvent<Intent>? = null,
    val showLog: LiveDataEvent<Unit>? = null,
    val showDonation: LiveDataEvent<Unit>? = null,
    val requestReview: LiveDataEvent<ReviewHelper>? = null,
    val confirmRestart: LiveDataEvent<Boolean>? = null,
    val error: LiveDataEvent<UIError>? = null
)
