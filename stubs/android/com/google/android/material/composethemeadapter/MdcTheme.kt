/*
 * Stands in for MdcTheme of com.google.android.material:compose-theme-adapter (not served): reads the context's
 * Material Components theme (colours, text appearances, shape appearances) into Compose Material Colors,
 * Typography and Shapes. Only what the app calls.
 */
package com.google.android.material.composethemeadapter

import android.content.Context
import android.content.res.TypedArray
import android.util.TypedValue
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Colors
import androidx.compose.material.Shapes
import androidx.compose.material.Typography
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.core.content.ContextCompat
import com.google.android.material.R
import kotlin.math.roundToInt

data class ThemeParameters(
    val colors: Colors?,
    val typography: Typography?,
    val shapes: Shapes?,
)

object MdcTheme {

    /**
     * Values the theme does not set keep the Compose Material defaults; left and right corners of the
     * shape appearances become start and end for the given layout direction.
     */
    fun createMdcTheme(
        context: Context,
        layoutDirection: LayoutDirection,
        density: Density = Density(context),
    ): ThemeParameters {
        // A theme that is not a Material Components theme falls back to the Compose defaults here,
        // whereas the library's createMdcTheme throws for such a theme.
        val isLight = context.themeValue(R.attr.isLightTheme)?.let { it.data != 0 } ?: true
        val base = if (isLight) lightColors() else darkColors()
        val colors = Colors(
            primary = context.themeColor(R.attr.colorPrimary, base.primary),
            primaryVariant = context.themeColor(R.attr.colorPrimaryVariant, base.primaryVariant),
            secondary = context.themeColor(R.attr.colorSecondary, base.secondary),
            secondaryVariant = context.themeColor(R.attr.colorSecondaryVariant, base.secondaryVariant),
            background = context.themeColor(android.R.attr.colorBackground, base.background),
            surface = context.themeColor(R.attr.colorSurface, base.surface),
            error = context.themeColor(R.attr.colorError, base.error),
            onPrimary = context.themeColor(R.attr.colorOnPrimary, base.onPrimary),
            onSecondary = context.themeColor(R.attr.colorOnSecondary, base.onSecondary),
            onBackground = context.themeColor(R.attr.colorOnBackground, base.onBackground),
            onSurface = context.themeColor(R.attr.colorOnSurface, base.onSurface),
            onError = context.themeColor(R.attr.colorOnError, base.onError),
            isLight = isLight,
        )

        val t = Typography()
        val typography = Typography(
            h1 = context.textStyle(R.attr.textAppearanceHeadline1, t.h1, density),
            h2 = context.textStyle(R.attr.textAppearanceHeadline2, t.h2, density),
            h3 = context.textStyle(R.attr.textAppearanceHeadline3, t.h3, density),
            h4 = context.textStyle(R.attr.textAppearanceHeadline4, t.h4, density),
            h5 = context.textStyle(R.attr.textAppearanceHeadline5, t.h5, density),
            h6 = context.textStyle(R.attr.textAppearanceHeadline6, t.h6, density),
            subtitle1 = context.textStyle(R.attr.textAppearanceSubtitle1, t.subtitle1, density),
            subtitle2 = context.textStyle(R.attr.textAppearanceSubtitle2, t.subtitle2, density),
            body1 = context.textStyle(R.attr.textAppearanceBody1, t.body1, density),
            body2 = context.textStyle(R.attr.textAppearanceBody2, t.body2, density),
            button = context.textStyle(R.attr.textAppearanceButton, t.button, density),
            caption = context.textStyle(R.attr.textAppearanceCaption, t.caption, density),
            overline = context.textStyle(R.attr.textAppearanceOverline, t.overline, density),
        )

        val s = Shapes()
        val shapes = Shapes(
            small = context.shape(R.attr.shapeAppearanceSmallComponent, s.small, layoutDirection),
            medium = context.shape(R.attr.shapeAppearanceMediumComponent, s.medium, layoutDirection),
            large = context.shape(R.attr.shapeAppearanceLargeComponent, s.large, layoutDirection),
        )
        return ThemeParameters(colors, typography, shapes)
    }

    private fun Context.themeValue(attr: Int): TypedValue? =
        TypedValue().takeIf { theme.resolveAttribute(attr, it, true) }

    private fun Context.themeColor(attr: Int, default: Color): Color {
        val value = themeValue(attr) ?: return default
        return when {
            value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT -> Color(value.data)
            value.resourceId != 0 -> Color(ContextCompat.getColor(this, value.resourceId)) // a colour state list
            else -> default
        }
    }

    private fun Context.themeStyle(attr: Int): Int? =
        themeValue(attr)?.let { if (it.resourceId != 0) it.resourceId else it.data }?.takeIf { it != 0 }

    /** The text size and letter spacing of the text appearance the attribute names. */
    private fun Context.textStyle(attr: Int, default: TextStyle, density: Density): TextStyle {
        val style = themeStyle(attr) ?: return default
        // Only text size and letter spacing are read here; the library's adapter also takes the
        // text appearance's font family into the TextStyle.
        val a = obtainStyledAttributes(style, intArrayOf(android.R.attr.textSize, android.R.attr.letterSpacing))
        try {
            val size = a.getDimension(0, 0f)
            return default.merge(
                TextStyle(
                    fontSize = if (size > 0f) with(density) { size.toSp() } else TextUnit.Unspecified,
                    letterSpacing = if (a.hasValue(1)) a.getFloat(1, 0f).em else TextUnit.Unspecified,
                )
            )
        } finally {
            a.recycle()
        }
    }

    /** The corner family and sizes of the shape appearance the attribute names. */
    private fun Context.shape(attr: Int, default: CornerBasedShape, layoutDirection: LayoutDirection): CornerBasedShape {
        val style = themeStyle(attr) ?: return default
        val a = obtainStyledAttributes(style, R.styleable.ShapeAppearance)
        try {
            val all = a.cornerSize(R.styleable.ShapeAppearance_cornerSize)
            val topLeft = a.cornerSize(R.styleable.ShapeAppearance_cornerSizeTopLeft) ?: all ?: default.topStart
            val topRight = a.cornerSize(R.styleable.ShapeAppearance_cornerSizeTopRight) ?: all ?: default.topEnd
            val bottomRight = a.cornerSize(R.styleable.ShapeAppearance_cornerSizeBottomRight) ?: all ?: default.bottomEnd
            val bottomLeft = a.cornerSize(R.styleable.ShapeAppearance_cornerSizeBottomLeft) ?: all ?: default.bottomStart
            val ltr = layoutDirection == LayoutDirection.Ltr
            val topStart = if (ltr) topLeft else topRight
            val topEnd = if (ltr) topRight else topLeft
            val bottomEnd = if (ltr) bottomRight else bottomLeft
            val bottomStart = if (ltr) bottomLeft else bottomRight
            // cornerFamily: 0 rounded, 1 cut
            return if (a.getInt(R.styleable.ShapeAppearance_cornerFamily, 0) == 1)
                CutCornerShape(topStart, topEnd, bottomEnd, bottomStart)
            else
                RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart)
        } finally {
            a.recycle()
        }
    }

    private fun TypedArray.cornerSize(index: Int): CornerSize? {
        val value = peekValue(index) ?: return null
        return when (value.type) {
            TypedValue.TYPE_DIMENSION -> CornerSize(getDimension(index, 0f))
            TypedValue.TYPE_FRACTION -> CornerSize((getFraction(index, 1, 1, 0f) * 100).roundToInt())
            else -> null
        }
    }
}
