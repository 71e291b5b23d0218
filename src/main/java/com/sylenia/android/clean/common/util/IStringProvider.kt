/*
 * Abstracts string resource lookup, plural forms included, behind an injectable interface.
 */
package com.sylenia.android.clean.common.util

interface IStringProvider {
    fun getString(resId: Int, vararg args: Any): String

    fun getQuantityString(resId: Int, quantity: Int, vararg args: Any): String
}
