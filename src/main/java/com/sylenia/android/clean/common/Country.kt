/*
 * Maps the device's configured locales to one of a fixed list of supported countries, each paired
 * with a string resource for its display name.
 */
package com.sylenia.android.clean.common

import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.core.os.ConfigurationCompat
import com.sylenia.android.R
import java.util.Locale

enum class Country(@StringRes val nameResId: Int) {
    AT(R.string.cc_AT),
    AU(R.string.cc_AU),
    CA(R.string.cc_CA),
    CH(R.string.cc_CH),
    DE(R.string.cc_DE),
    ES(R.string.cc_ES),
    FR(R.string.cc_FR),
    GB(R.string.cc_GB),
    IT(R.string.cc_IT),
    JP(R.string.cc_JP),
    MX(R.string.cc_MX),
    PT(R.string.cc_PT),
    RU(R.string.cc_RU),
    US(R.string.cc_US);

    companion object {

        /**
         * Tries to map locale.country to a select from the enum
         * until a match is found.
         */
        fun bestMatchingLocale(defaultIfNothingMatches: Country): Country {
            // Reads the system-wide configuration, not the app's, so the user's device locale list
            // is walked in preference order.
            val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)
            for (i in 0 until locales.size()) {
                try {
                    // The locale's country code is uppercased and looked up by enum name. For
                    // example, de_DE gives DE and matches, while pt_BR gives BR, which valueOf
                    // rejects with IllegalArgumentException, so the loop moves on to the next
                    // locale.
                    return valueOf(locales[i]!!.country.uppercase(Locale.getDefault()))
                } catch (e: IllegalArgumentException) {
                    // continue
                }
            }
            // Reached when no locale's country is in the enum, including when the list is empty.
            return defaultIfNothingMatches
        }
    }
}
