/*
 * Turns one-shot LiveData events into UI actions: intent events start an activity, and error
 * events become dialogs chosen by UIError subtype. The activity and dialog-fragment extensions
 * supply the fragment manager, the context and an optional target fragment, then delegate to the
 * shared handleErrorEvent.
 */
package com.sylenia.android.clean.common

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.sylenia.android.R
import com.sylenia.android.clean.common.uievents.UIError
import com.sylenia.android.gui.fragments.dialogs.ErrorDialogFragment

fun AppCompatActivity.handleIntentEvent(event: LiveDataEvent<Intent>?) {
    // Nothing happens for a null event or a null content value.
    event?.contentIfNotHandled?.also { intent ->
        startActivity(intent)
    }
}

fun AppCompatDialogFragment.handleErrorEvent(event: LiveDataEvent<UIError>) {
    // A dialog fragment shows the error through its parent's manager and passes itself as target,
    // so the error dialog can report back to it.
    handleErrorEvent(event, parentFragmentManager, requireContext(), this)
}

fun AppCompatActivity.handleErrorEventForActivity(event: LiveDataEvent<UIError>) {
    // Activities use the application context only for string lookups and pass no target fragment.
    handleErrorEvent(event, supportFragmentManager, applicationContext)
}

fun handleErrorEvent(
    event: LiveDataEvent<UIError>,
    fragmentManager: FragmentManager,
    context: Context,
    targetFragment: Fragment? = null
) {
    // Events yielding no content end here and show nothing.
    val uiError = event.contentIfNotHandled ?: return
    // Fatal errors get a close button label; Informational ones pass no button text; Retryable
    // ones use the retry dialog with a cancel label. Any other subtype shows nothing, and each
    // fragment tag matches its dialog id.
    if (uiError is UIError.Fatal) {
        ErrorDialogFragment
            .newInstance(
                "2499",
                uiError.vm.message,
                context.getString(R.string.error_dialog_title),
                context.getString(R.string.close),
                targetFragment
            )
            .show(fragmentManager, "2499")
    } else if (uiError is UIError.Informational) {
        ErrorDialogFragment
            .newInstance(
                "2501",
                uiError.vm.message,
                context.getString(R.string.error_dialog_title),
                targetFragment = targetFragment
            )
            .show(fragmentManager, "2501")
    } else if (uiError is UIError.Retryable) {
        ErrorRetryDialogFragment
            .newInstance(
                2432,
                context.getString(R.string.error_dialog_title),
                uiError.vm.message,
                context.getString(android.R.string.cancel),
                targetFragment = targetFragment
            )
            .show(fragmentManager, "2432")
    }
}
