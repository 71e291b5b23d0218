/*
 * Implemented by screens that can smoothly scroll their content back to the start.
 */
package com.sylenia.android.clean.home.common

interface ScrollPositionAdjustable {
    fun smoothScrollToStart()
}
