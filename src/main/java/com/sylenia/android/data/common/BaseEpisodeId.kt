/*
 * Contract for episode identifiers that expose a string guid.
 */
package com.sylenia.android.data.common

interface BaseEpisodeId {
    val guid: String
}
