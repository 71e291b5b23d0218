/*
 * Describes an error to show: id, button label, optional title, message.
 */
package com.sylenia.android.clean.common

interface ErrorViewModel {
    val id: String
    val buttonText: String
    val title: String?
    val message: String
}
