/*
 * Turns a map of local episode ids to chapter lists into JSON keyed by each id's guid, and turns
 * such JSON back into the map.
 */
package com.sylenia.android.data.model

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sylenia.android.clean.common.mapper.BiMapper
import com.sylenia.android.data.common.ValidEpisodeId
import javax.inject.Inject

class ChapterListJsonMapper @Inject constructor(private val gson: Gson) :
    BiMapper<Map<ValidEpisodeId.Local, ChapterList>, String> {

    /**
     * If two ids share a guid, mapKeys keeps the later entry.
     */
    override fun map(value: Map<ValidEpisodeId.Local, ChapterList>): String =
        gson.toJson(value.mapKeys { (key) ->
            key.guid
        })

    /**
     * Malformed JSON yields an empty map rather than an error, and each string key becomes a Local
     * id again.
     */
    override fun mapReverse(value: String): Map<ValidEpisodeId.Local, ChapterList> =
        @Suppress("SwallowedException")
        try {
            // The TypeToken keeps the generic key and value types for Gson.
            val stringKeyMap = gson.fromJson<Map<String, ChapterList>>(
                value,
                object : TypeToken<Map<String, ChapterList>>() {}.type,
            )
            stringKeyMap.entries.associate { entry ->
                (ValidEpisodeId.Local(entry.key)) to entry.value
            }
        } catch (e: JsonSyntaxException) {
            emptyMap()
        }
}
