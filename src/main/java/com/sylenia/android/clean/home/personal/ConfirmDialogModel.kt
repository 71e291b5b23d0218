/*
 * Holds the texts of a confirm/cancel dialog with the ConfirmableUiEvent it confirms; only the
 * title is optional.
 */
package com.sylenia.android.clean.home.personal

import com.sylenia.android.clean.home.common.ConfirmableUiEvent

data class ConfirmDialogModel(
    val event: ConfirmableUiEvent,
    val title: String? = null,
    val text: String,
    val confirmButtonText: String,
    val cancelButtonText: String
)
