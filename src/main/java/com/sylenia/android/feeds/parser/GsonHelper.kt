/*
 * Builds Gson instances for stored feed data. Each instance has a placeholder creator for
 * `LocalEpisode` and a `Date` adapter that writes ISO-8601 strings and reads either those strings
 * or epoch milliseconds. The chapter variant also registers a `Bitmap` adapter that stores images
 * as base64 PNG.
 */
package com.sylenia.android.feeds.parser

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.InstanceCreator
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.sylenia.android.data.common.UrlPodcastId
import com.sylenia.android.data.common.ValidEpisodeId
import com.sylenia.android.feeds.EpisodeMeta
import com.sylenia.android.feeds.LocalEpisode
import java.io.ByteArrayOutputStream
import java.lang.reflect.Type
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object GsonHelper {
    fun createGsonInstance(): Gson {

        return GsonBuilder().registerTypeAdapter(LocalEpisode::class.java, IFeedItemInstanceCreator())
                .registerTypeAdapter(Date::class.java, LongDateSerializer())
                .setDateFormat(DateFormat.LONG)
                .create()
    }

    fun createChapterGsonInstance(): Gson {

        return GsonBuilder().registerTypeAdapter(LocalEpisode::class.java, IFeedItemInstanceCreator())
                .registerTypeAdapter(Date::class.java, LongDateSerializer())
                .registerTypeAdapter(Bitmap::class.java, BitmapDeserializer())
                .setDateFormat(DateFormat.LONG)
                .create()
    }

    /**
     * Gson starts from this instance and overwrites the fields present in the JSON. Fields absent
     * from the JSON keep the "invalid" ids and a meta stamped with the time of creation.
     */
    class IFeedItemInstanceCreator : InstanceCreator<LocalEpisode> {
        override fun createInstance(type: Type): LocalEpisode {
            // Placeholder episode that Gson fills in during deserialization
            val podcastId = UrlPodcastId("invalid", null)
            return LocalEpisode(
                    ValidEpisodeId.Local("invalid"),
                    podcastId,
                    meta = EpisodeMeta(
                            ValidEpisodeId.Local(""),
                            podcastId,
                            playedAt = null,
                            modifiedAt = Date()
                    )
            )
        }
    }

    class LongDateSerializer() : JsonDeserializer<Date>, JsonSerializer<Date> {
        override fun serialize(src: Date, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
            return JsonPrimitive(iso8601.format(src))
        }

        companion object {
            /**
             * `Locale.US` keeps digits and symbols ASCII whatever the device locale is. `Z` writes
             * a numeric zone offset such as +0000.
             */
            private val iso8601 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
        }

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date {
            try {
                // A primitive containing "T" is treated as the ISO form. Anything else is read as
                // milliseconds since the epoch, so 0 gives the epoch itself.
                return if (json.isJsonPrimitive && json.asString?.contains("T") == true) {
                    iso8601.parse(json.asString)
                } else {
                    Date(json.asJsonPrimitive.asLong)
                }
            } catch (e: ParseException) {
                return Date()
            }
        }

    }

    /**
     * Handles both directions despite its name: it writes a bitmap as base64 PNG and decodes such
     * a string back into a bitmap.
     */
    class BitmapDeserializer() : JsonDeserializer<Bitmap>, JsonSerializer<Bitmap> {
        override fun serialize(src: Bitmap?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
            // A null bitmap is written as no element.
            src ?: return null
            val baos = ByteArrayOutputStream()
            // PNG is lossless, so Android ignores the quality value of 80.
            src.compress(Bitmap.CompressFormat.PNG, 80, baos)
            val imageBytes = baos.toByteArray()
            val base64Bitmap = Base64.encodeToString(imageBytes, Base64.DEFAULT)
            return JsonPrimitive(base64Bitmap)
        }

        override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Bitmap? {
            // JSON null, objects and arrays all deserialize to a null bitmap.
            val base64String = (json as? JsonPrimitive)?.asString ?: return null
            val b = Base64.decode(base64String, Base64.DEFAULT)
            val options = BitmapFactory.Options().apply {
                // RGB_565 uses 2 bytes per pixel and has no alpha channel, so transparency is lost
                // on decode.
                inPreferredConfig = Bitmap.Config.RGB_565
            }
            // `decodeByteArray` returns null when the bytes are not a decodable image.
            return BitmapFactory.decodeByteArray(b, 0, b.size, options)
        }

    }
}
