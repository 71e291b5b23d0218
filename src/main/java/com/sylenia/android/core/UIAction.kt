/*
 * Actions a user interface error can be attributed to.
 */
package com.sylenia.android.core

enum class UIAction {
    TOGGLE_DOWNLOAD, DOWNLOAD
}
