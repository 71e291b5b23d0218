/*
 * Named playlist of ordered entries that can look up the entry following a given guid.
 */
package com.sylenia.android.clean.common.model

data class Playlist(
    val name: String,
    val id: Long,
    val entries: List<PlaylistEntry>
) {

    fun getNext(guid: String): PlaylistEntry? {
        val item = entries.find {
            it.guid == guid
        }

        val index = entries.indexOf(item)

        // Yields null when no entry has the guid or it is the last entry.
        return if (index == -1) null else
            entries.getOrNull(index + 1)
    }

    companion object {
        fun main(entries: List<PlaylistEntry> = emptyList()) = Playlist("main", 1, entries)
    }
}
