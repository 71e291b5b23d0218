/*
 * Presenter base that keeps a nullable view reference, set by attach and cleared by detach.
 */
package com.sylenia.android.clean.home.common

abstract class SimplePresenter<T> {
    abstract var view: T?

    fun attach(view: T) {
        this.view = view
    }

    fun detach() {
        view = null
    }
}
