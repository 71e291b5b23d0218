/*
 * Shows a dialog with one number field for the sleep timer's minutes and reports the typed value
 * through onConfirm, or a close through onDismiss. The field text lives in remembered Compose
 * state, and isValid is recomputed from it on every recomposition, which switches OK on or off.
 * The color argument tints the cursor, the focus line and both buttons.
 */
package com.sylenia.android.clean.home.playback.composables

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import com.sylenia.android.R

/**
 * Asks for the sleep timer's minutes. The field takes digits only, and OK stays disabled until
 * it holds a whole number above zero, so an empty entry is never confirmed.
 */
@Composable
fun TimeInputDialog(
    onDismiss: () -> Unit,
    onConfirm: (TextFieldValue) -> Unit,
    color: Color
) {
    var minutes by remember { mutableStateOf(TextFieldValue("")) }
    // Text too large for Int, such as 9999999999, also counts as 0 and keeps OK off. "0" and "00"
    // fail, while "007" passes as 7.
    val isValid = (minutes.text.toIntOrNull() ?: 0) > 0

    // onValueChange drops any edit containing a non-digit whole, so a pasted "1.5" or "-3" leaves
    // the old text. onConfirm gets the raw TextFieldValue, so the caller still parses it.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.fragment_playback_options_sleep_timer_headline)) },
        text = {
            TextField(
                value = minutes,
                onValueChange = { value -> if (value.text.all(Char::isDigit)) minutes = value },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                colors = TextFieldDefaults.textFieldColors(cursorColor = color, focusedIndicatorColor = color)
            )
        },
        confirmButton = {
            TextButton(
                onClick = { onConfirm(minutes) },
                enabled = isValid,
                colors = ButtonDefaults.textButtonColors(contentColor = color)
            ) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                colors = ButtonDefaults.textButtonColors(contentColor = color)
            ) { Text(stringResource(android.R.string.cancel)) }
        }
    )
}
