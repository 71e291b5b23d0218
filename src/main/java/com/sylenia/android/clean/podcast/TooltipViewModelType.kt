/*
 * Describes a tooltip by a string key and a title resource id.
 */
package com.sylenia.android.clean.podcast

interface TooltipViewModelType {
    val key: String

    fun titleId(): Int
}
