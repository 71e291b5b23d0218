package com.sylenia.android.clean.home.common

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

@Suppress("LeakingThis", "UNCHECKED_CAST")
// Class itself is not final to allow subclassing and overriding
open class DataItemView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    open var data: T? = null
}
