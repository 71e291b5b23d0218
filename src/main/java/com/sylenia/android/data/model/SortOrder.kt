/*
 * Parcelable so a chosen order can travel in bundles. valueOfSafe maps a name back to its constant
 * by exact, case-sensitive comparison with the constant names.
 */
package com.sylenia.android.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Order of the subscribed podcasts list; the declaration order is the order of the sort dialog's
 * options.
 */
@Parcelize
enum class SortOrder : Parcelable {
    ALPHABETICALLY,
    ALPHABETICALLY_REVERSED,
    DATE_ASCENDING,
    DATE_DESCENDING;

    companion object {
        /**
         * Null for a null or unknown name instead of throwing.
         */
        fun valueOfSafe(value: String?): SortOrder? = values().firstOrNull { it.name == value }
    }
}
