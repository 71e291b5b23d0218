/*
 * Holds a category ID and name, with a shared allCategory instance.
 */
package com.sylenia.android.domain.model

data class PodcastCategory(
        val categoryId: String,
        val categoryName: String
) {
    companion object {
        val allCategory = PodcastCategory("", "")
    }
}
