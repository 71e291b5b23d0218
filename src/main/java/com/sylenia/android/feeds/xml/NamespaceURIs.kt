/*
 * Holds the namespace URI strings for Atom, iTunes podcast, RSS content and Podlove
 * simple-chapters feed markup as compile-time constants.
 */
package com.sylenia.android.feeds.xml

class NamespaceURIs {

    companion object {

        const val ATOM_2005 = "http://www.w3.org/2005/Atom"

        const val ITUNES_PODCAST_10 = "http://www.itunes.com/dtds/podcast-1.0.dtd"

        const val CONTENT = "http://purl.org/rss/1.0/modules/content/"

        const val PODLOVE_SIMPLE_CHAPTERS = "http://podlove.org/simple-chapters"
    }
}
