package com.sylenia.android.feeds.xml

import com.sylenia.android.data.common.Page
import java.util.Locale
import org.xml.sax.Attributes
import org.xml.sax.XMLReader
import org.xml.sax.helpers.XMLFilterImpl

/**
 * SAX filter for processing rss feeds according to a given [Page] object.
 */
class SaxPageFilter(parser: XMLReader, private val page: Page) : XMLFilterImpl(parser) {

    /**
     * itemName is the element counted as one page item; UNKNOWN has none, so nothing is paged
     * until the root element reveals the type.
     */
    enum class Type(val itemName: String?) {
        UNKNOWN(itemName = null),
        RSS(itemName = "item"),
        ATOM(itemName = "entry")
    }

    // Fields for stopping when we reached the end interval of the page object.
    private val endIndex = page.startIndex + page.count - 1

    /*
    Set variables for tracking the rss items and preserving the original xml structure
     for the document that is parsed by Rome later on.
     */
    private var feedType = Type.UNKNOWN
    /**
     * Stays true until the item's closing tag, so nested elements of a skipped item are skipped
     * too.
     */
    private var isItem = false
    /**
     * Current nesting depth of delivered and skipped elements alike, used to trim startedElements
     * on each close.
     */
    private var level = 0
    private var currentItemIndex = -1
    /**
     * Names of elements still open, so an early stop can close them with identical uri, local and
     * qualified names.
     */
    private val startedElements = mutableListOf<Triple<String?, String?, String?>>()

    override fun startPrefixMapping(prefix: String?, uri: String?) {
        // Elements and mappings of the blocked namespace are dropped entirely and do not change
        // the depth.
        if (isBlockedNamespace(uri)) return
        super.startPrefixMapping(prefix, uri)
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, atts: Attributes?) {
        if (isBlockedNamespace(uri)) return
        level++

        val name = localName?.lowercase(Locale.getDefault())

        /*
        Extract the feed type if it is not already known.
         */
        if (feedType == Type.UNKNOWN && name == "rss") {
            feedType = Type.RSS
        } else if (feedType == Type.UNKNOWN && name == "feed") {
            feedType = Type.ATOM
        }

        /*
        Mark that we are inside an item, so items outside of the page can be skipped.
         */
        if (feedType != Type.UNKNOWN && name == feedType.itemName) {
            // Index is zero-based; with startIndex 10 and count 5 items 10 to 14 are kept and
            // endIndex is 14.
            currentItemIndex++
            isItem = true
        }

        /*
        Stop right away if the page doesn't request any items.
         */
        if (isItem && page.count <= 0) {
            // With count zero or less endIndex is below startIndex, so the first item ends the
            // document with no items.
            endDocumentAndBreak()
        }

        /*
        Skip the element if we are outside of the 'paging window'.
         */
        if (isItem && currentItemIndex !in page.startIndex..endIndex) return

        /*
        Write the current element to the stack, so it can be closed with the exact same
        names when the parsing is stopped early.
         */
        startedElements.add(Triple(uri, localName, qName))
        super.startElement(uri, localName, qName, atts)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        if (isBlockedNamespace(uri)) return
        // Depth drops even for skipped elements, keeping it aligned with the tracked stack.
        level--

        if (isItem && currentItemIndex !in page.startIndex..endIndex) {
            // Skip closing tags of items outside of the page.
        } else {
            super.endElement(uri, localName, qName)
        }

        val name = localName?.lowercase(Locale.getDefault())

        // Mark that we are out of the current item
        if (feedType != Type.UNKNOWN && name == feedType.itemName) {
            isItem = false
        }

        // Remove all tracked tags which are deeper than the current level.
        while (startedElements.size > level) {
            // Trims to the current depth so the closed element and any deeper entries are no
            // longer closed again on an early stop.
            startedElements.removeLast()
        }

        /*
        We've reached our last item, so let's end the parsing process.
         */
        if (currentItemIndex == endIndex && feedType != Type.UNKNOWN && name == feedType.itemName) {
            // Runs after the last page item is closed, so the remaining feed after it is never
            // read.
            endDocumentAndBreak()
        }
    }

    private fun endDocumentAndBreak() {
        // Close all started tags.
        startedElements.asReversed().forEach {
            super.endElement(it.first, it.second, it.third)
        }
        // Called directly on the handler chain since the wrapped parser will not reach its own end
        // of document.
        super.endDocument()

        // Throw to stop parsing; the caller catches this exception.
        throw SaxPageFilterBreakException()
    }

    private fun isBlockedNamespace(uri: String?): Boolean {
        return uri in blockedNamespaceURIs
    }

    private val blockedNamespaceURIs = listOf("com-wordpress:feed-additions:1")
}
