/*
 * State with loading and error flags, whose setters return a UiState holding the updated value.
 */
package com.sylenia.android.clean.home.common

interface UiState {
    val loading: Boolean
    val error: Boolean

    fun setLoading(loading: Boolean): UiState
    fun setError(error: Boolean): UiState

}
