/*
 * Parses an OPML document behind a content Uri into pairs of feed url and title, in document
 * order.
 */
package com.sylenia.android.util

import android.content.ContentResolver
import android.net.Uri
import android.util.Xml
import java.io.IOException
import org.xmlpull.v1.XmlPullParser

/**
 * Reads the feeds listed in an OPML file: every outline with an xmlUrl.
 */
class OPMLImporter {

    data class OpmlItem(val feedUrl: String, val title: String?)

    @Throws(IOException::class)
    fun readOpmlFromStream(contentResolver: ContentResolver, uri: Uri): List<OpmlItem> {
        /**
         * A null stream from the resolver becomes an IOException, and use closes the stream even
         * when parsing fails.
         */
        val input = contentResolver.openInputStream(uri) ?: throw IOException("Can't open OPML file $uri")
        return input.use { stream ->
            val parser = Xml.newPullParser()
            // A null encoding lets the parser take the encoding from the XML declaration.
            parser.setInput(stream, null)
            val items = mutableListOf<OpmlItem>()
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Only start tags are checked, at any depth, so outlines nested in grouping
                // outlines are found too; outlines without xmlUrl are skipped.
                if (parser.eventType == XmlPullParser.START_TAG && parser.name.equals("outline", ignoreCase = true)) {
                    val feedUrl = parser.getAttributeValue(null, "xmlUrl")
                    if (!feedUrl.isNullOrBlank()) {
                        // The title falls back to the text attribute and may be null. The url is
                        // trimmed, and duplicate urls are kept.
                        val title = parser.getAttributeValue(null, "title") ?: parser.getAttributeValue(null, "text")
                        items.add(OpmlItem(feedUrl.trim(), title))
                    }
                }
            }
            items
        }
    }
}
