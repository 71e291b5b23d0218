/*
 * Persists one boolean per TooltipViewModelType under its key in the injected SharedPreferences,
 * reading true when nothing was stored. Any change to that preferences file, not only tooltip
 * keys, emits Unit on `changes`, and subscribers then re-read values with `get`.
 */
package com.sylenia.android.data.repository

import android.content.SharedPreferences
import androidx.core.content.edit
import com.sylenia.android.clean.podcast.TooltipViewModelType
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TooltipsRepository @Inject constructor(private val prefs: SharedPreferences) {

    private val prefsChangesSubject = PublishProcessor.create<Unit>()

    val changes: Flowable<Unit>
        get() = prefsChangesSubject.hide()

    /**
     * Null keys are skipped. A PublishProcessor keeps no last value, so late subscribers see only
     * later changes.
     */
    private val prefsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, s ->
        s ?: return@OnSharedPreferenceChangeListener

        prefsChangesSubject.onNext(Unit)
    }

    init {
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
    }

    fun update(key: TooltipViewModelType, value: Boolean) {
        prefs.edit { putBoolean(key.key, value) }
    }

    fun get(key: TooltipViewModelType): Boolean {
        return prefs.getBoolean(key.key, true)
    }
}
