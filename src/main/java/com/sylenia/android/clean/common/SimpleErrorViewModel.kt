/*
 * Builds error view models from ready strings or from string resource ids. The resource-id
 * overloads resolve the ids through a StringProvider or a Context and then pass the text on to the
 * matching string overload. Only the string overloads let a caller pass a null title.
 */
package com.sylenia.android.clean.common

import android.content.Context
import com.sylenia.android.R
import com.sylenia.android.clean.common.util.StringProvider

/**
 * Only the constructor defaults title to null; every with overload defaults it to the error
 * string.
 */
data class SimpleErrorViewModel(override val id: String, override val message: String, override val buttonText: String, override val title: String? = null) : ErrorViewModel {

    companion object {

        /**
         * Arguments are passed by position as message, button text, then title, which matches the
         * string overload's parameter order even though this overload takes title before
         * buttonText.
         */
        fun with(stringProvider: StringProvider,
                 id: String,
                 message: Int,
                 title: Int = R.string.error,
                 buttonText: Int = R.string.ok): SimpleErrorViewModel =
                SimpleErrorViewModel.with(stringProvider,
                        id,
                        stringProvider.getString(message),
                        stringProvider.getString(buttonText),
                        stringProvider.getString(title))

        /**
         * Whether message is an Int or a String decides which overload a call reaches.
         */
        fun with(stringProvider: StringProvider,
                 id: String,
                 message: String,
                 buttonText: String = stringProvider.getString(R.string.ok),
                 title: String? = stringProvider.getString(R.string.error)): SimpleErrorViewModel =
                SimpleErrorViewModel(id, message, buttonText, title)

        /**
         * Same resolution as the StringProvider variant, but it reads the resources straight from
         * the Context.
         */
        fun with(context: Context,
                 id: String,
                 message: Int,
                 title: Int = R.string.error,
                 buttonText: Int = R.string.ok): SimpleErrorViewModel =
                SimpleErrorViewModel.with(context,
                        id,
                        context.getString(message),
                        context.getString(buttonText),
                        context.getString(title))

        fun with(context: Context,
                 id: String,
                 message: String,
                 buttonText: String = context.getString(R.string.ok),
                 title: String? = context.getString(R.string.error)): SimpleErrorViewModel =
                SimpleErrorViewModel(id, message, buttonText, title)
    }
}
