/*
 * Base ViewModel with two disposable containers: disposeBag is cleared when the ViewModel is
 * cleared, and resumePauseDisposeBag is cleared on every onPause call.
 */
package com.sylenia.android.clean.common.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

open class BaseViewModel : ViewModel() {
    protected val disposeBag = CompositeDisposable()
    private val resumePauseDisposeBag = CompositeDisposable()


    override fun onCleared() {
        super.onCleared()
        disposeBag.clear()
    }

    fun onResume() {
    }

    fun onPause() {
        resumePauseDisposeBag.clear()
    }

}
