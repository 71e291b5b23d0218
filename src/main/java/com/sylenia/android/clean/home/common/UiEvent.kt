/*
 * Empty marker interface for UI events, extended by ConfirmableUiEvent.
 */
package com.sylenia.android.clean.home.common

interface UiEvent {
}
