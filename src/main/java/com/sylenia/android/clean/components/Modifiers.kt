/*
 * Makes a modifier that, while disabled is true, consumes every pointer event before child
 * elements can react to it, so taps and gestures inside have no effect.
 */
package com.sylenia.android.clean.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.consumeAllChanges
import androidx.compose.ui.input.pointer.pointerInput

fun Modifier.gesturesDisabled(disabled: Boolean = true) =
    pointerInput(disabled) {
        if (disabled) {
            awaitPointerEventScope {
                // we should wait for all new pointer events
                while (true) {
                    // The Initial pass reaches this parent before its children, so consuming here
                    // hides each change from descendants.
                    awaitPointerEvent(pass = PointerEventPass.Initial)
                        .changes
                        .forEach(PointerInputChange::consumeAllChanges)
                }
            }
        } else {
            // noop
        }
    }
