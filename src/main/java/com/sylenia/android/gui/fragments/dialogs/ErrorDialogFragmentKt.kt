/*
 * Fragment extensions that build an ErrorDialogFragment targeting the calling fragment and show it
 * on the parent fragment manager, using the dialog id as the fragment tag.
 */
@file:JvmName("ErrorDialogFragmentKt")

package com.sylenia.android.gui.fragments.dialogs

import androidx.fragment.app.Fragment
import com.sylenia.android.R
import com.sylenia.android.clean.common.ErrorViewModel

fun Fragment.showErrorDialog(vm: ErrorViewModel) =
    showErrorDialog(vm.message, vm.id, vm.title, vm.buttonText)

fun Fragment.showErrorDialog(
    message: String,
    id: String = "2499",
    title: String? = getString(R.string.error_dialog_title),
    buttonText: String? = getString(R.string.close),
) {
    val dialogFragment: ErrorDialogFragment =
        ErrorDialogFragment.newInstance(id, message, title, buttonText, this)
    showErrorDialog(dialogFragment, id)
}

fun Fragment.showErrorDialog(
    dialogFragment: ErrorDialogFragment,
    id: String = "2499",
) {
    // Once state is saved, show's commit would throw IllegalStateException, so the dialog is
    // skipped silently instead.
    if (parentFragmentManager.isStateSaved) return
    dialogFragment.show(parentFragmentManager, id)
}
