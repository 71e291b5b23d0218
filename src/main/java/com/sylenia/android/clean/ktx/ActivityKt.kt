package com.sylenia.android.clean.ktx

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Reads the theme attribute for the current activity
 * @param colorId theme attribute id
 * @return A color int
 */
fun Context.themeAttrColorValue(@AttrRes colorId: Int): Int {
    val typedValue = TypedValue()
    // The final argument resolves references, so an attribute pointing at a color resource yields
    // the color itself rather than the reference.
    theme.resolveAttribute(colorId, typedValue, true)

    return typedValue.data
}

fun AppCompatActivity.themeAttrDimenValue(@AttrRes dimenId: Int): Int {
    val typedArray = typedArray(dimenId)
    // The array holds a single attribute, so index 0 is the requested dimension; 0 is returned if
    // the theme does not define it.
    return typedArray.getDimensionPixelSize(0, 0).apply {
        typedArray.recycle()
    }
}

private fun AppCompatActivity.typedArray(@AttrRes dimenId: Int): TypedArray {
    // The theme declared for this activity in the manifest is read, not the theme currently
    // applied at runtime.
    val themeResource =
        packageManager.getActivityInfo(componentName, 0).themeResource
    return theme.obtainStyledAttributes(themeResource, intArrayOf(dimenId))
}

/**
 * Utility converting a color int to a color state list.
 *
 * @return A ColorStateList instance.
 */
fun Int.asColorStateList(): ColorStateList {
    return ColorStateList.valueOf(this)
}
