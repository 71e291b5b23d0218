/*
 * Gson model of one podcast entry from a discovery feed, where each field is a label object keyed
 * by names such as "im:name". The getters turn missing labels into empty strings. getImageUrl
 * picks a size from a fixed ladder and writes it into the last image URL.
 */
package com.sylenia.android.data.model.discovery

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.util.regex.Pattern

class ApiDiscoveredPodcast {
    @SerializedName("im:artist")
    private var artist: WithLabel? = null

    @SerializedName("im:name")
    private var nameLabel: WithLabel? = null

    @SerializedName("id")
    private var idLabel: WithLabelAndAttributes? = null

    @SerializedName("summary")
    private var summary: WithLabel? = null

    @SerializedName("im:image")
    private var images: List<WithLabel>? = null

    fun getArtist(): String = artist?.label ?: ""

    fun getImageUrl(actualPixelSize: Int): String? {
        // Ten sizes from 170 to 935 in steps of 85.
        val possibleSizes = Array(10) { (it * 85) + 170 }
        // Picks the first size at least the request divided by 1.2, e.g. 300 gives 255 because 255
        // * 1.2 = 306. Above 1122 no size fits and the largest size is used.
        val nearestSize = possibleSizes.firstOrNull { actualPixelSize <= it * 1.2 } ?: possibleSizes.last()

        // Rewrite the size segment of the last image URL to the chosen size
        return images?.takeIf { it.isNotEmpty() }?.let { imgs ->
            imgs[imgs.size - 1].label.let { url: String? ->
                if (!TextUtils.isEmpty(url)) {
                    // Only the first /NxN match is replaced, and a URL with no such segment is
                    // returned unchanged.
                    PATTERN.matcher(url!!)
                        .replaceFirst("/" + nearestSize + "x" + nearestSize)
                } else {
                    // An empty or null label gives null here, so the elvis below falls back to
                    // that same raw label.
                    null
                }
            }
        } ?: images?.lastOrNull()?.label
    }

    fun allImageUrls(): List<String> {
        return images?.mapNotNull { it.label } ?: emptyList()
    }

    val name: String get() = nameLabel?.label ?: ""

    fun getSummary(): String = summary?.label ?: ""

    /**
     * Throws NullPointerException if the id object, its attributes or the im:id key is missing.
     */
    val id: String get() = idLabel!!.attributes!!["im:id"]!!

    open class WithLabel {
        var label: String? = null
            private set
    }

    class WithLabelAndAttributes : WithLabel() {
        var attributes: Map<String, String>? = null
            private set
    }

    companion object {
        /**
         * Matches a slash followed by digits, x and digits, such as /100x100.
         */
        private val PATTERN = Pattern.compile("\\/(\\d+x\\d+)")
    }
}
