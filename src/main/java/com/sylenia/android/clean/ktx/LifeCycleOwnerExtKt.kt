package com.sylenia.android.clean.ktx

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * An lambda based LiveData observer.
 * As opposed to the method callback this allows to define an own accessor for the
 * LiveData class.
 *
 * Example:
 * viewModel {
 *      observe(viewModel.otherState, ::renderOtherState)
 * }
 */
fun <T, L : LiveData<T>> LifecycleOwner.observe(liveData: L, body: (T) -> Unit) {
    // Observation is bound to this owner's lifecycle, so updates stop once it is destroyed.
    liveData.observe(this, Observer(body))
}
