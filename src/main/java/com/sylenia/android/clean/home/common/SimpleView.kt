/*
 * View contract for toggling a loading indicator and showing an error from a string resource with
 * an optional cause.
 */
package com.sylenia.android.clean.home.common

import androidx.annotation.StringRes

interface SimpleView {

    fun loading(isLoading: Boolean)

    fun showError(@StringRes message: Int, error: Throwable?)
}
