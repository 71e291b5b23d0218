/*
 * A UI event that can be parcelled and is identified by a string id.
 */
package com.sylenia.android.clean.home.common

import android.os.Parcelable

interface ConfirmableUiEvent : UiEvent, Parcelable {
    val id: String
}
