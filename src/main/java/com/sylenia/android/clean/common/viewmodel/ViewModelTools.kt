/*
 * Builds a ViewModelProvider.Factory from a lambda; create ignores modelClass and casts the
 * lambda's result unchecked.
 */
package com.sylenia.android.clean.common.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

fun <VM : ViewModel> viewModelFactory(factoryBlock: () -> VM): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        factoryBlock.invoke() as T
}
