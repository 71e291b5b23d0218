package com.sylenia.android.clean.home.discover

import com.sylenia.android.clean.home.common.ConfirmableUiEvent
import com.sylenia.android.clean.home.common.UiEvent

/**
 *
 * an event containing the result (confirmed / cancelled) of a previously displayed confirmation box
 *
 * @property confirmedEvent the original event that needed the confirmation step
 * @property cancelled whether the confirmation dialog was cancelled by the user
 */
data class ConfirmationEvent(val confirmedEvent: ConfirmableUiEvent, val cancelled: Boolean) : UiEvent
