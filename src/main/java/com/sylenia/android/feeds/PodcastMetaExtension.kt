/*
 * Podcast playback and download settings that round-trip through JSON using Gson.
 */
package com.sylenia.android.feeds

data class PodcastMetaExtension(val playbackSpeed: Float?, val autoDownload: Boolean,val autoDeleteExempt: Boolean,val silent: Boolean, val skipSecondsBeginning: Long?,val skipSettingsEnd: Long?) {
    companion object {
        /**
         * Defaults with no speed or skip overrides and all flags off.
         */
        val initial = PodcastMetaExtension(null,false,false,false,null,null)

        fun fromJsonString(extensionString: String?): PodcastMetaExtension? {
            // Null or empty input returns null, not initial, leaving the fallback to the caller.
            if(extensionString == null || extensionString.isEmpty()) return null
            return com.google.gson.GsonBuilder().create().fromJson(extensionString,PodcastMetaExtension::class.java)
        }
    }

    fun toJsonString(): String{
        return com.google.gson.GsonBuilder().create().toJson(this)
    }
}
