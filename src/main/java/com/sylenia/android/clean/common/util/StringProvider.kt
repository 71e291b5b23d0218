/*
 * Delegates IStringProvider lookups to the injected Resources. The spread operator forwards the
 * vararg array as separate format arguments, not as one array argument.
 */
package com.sylenia.android.clean.common.util

import android.content.res.Resources
import javax.inject.Inject

class StringProvider @Inject constructor(
    private val resources: Resources
): IStringProvider {
    override fun getString(resId: Int, vararg args: Any): String = resources.getString(
        resId,
        *args
    )

    override fun getQuantityString(resId: Int, quantity: Int, vararg args: Any): String =
        resources.getQuantityString(resId, quantity, *args)
}
