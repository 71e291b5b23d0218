/*
 * Android ViewModel exposing subscription text as read-only LiveData over a private mutable holder
 * that starts empty.
 */
package com.sylenia.android.clean.podcast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PodcastDescriptionViewModel : ViewModel() {

    private val _subscribeText = MutableLiveData("")
    val subscribeText: LiveData<String> = _subscribeText
}
