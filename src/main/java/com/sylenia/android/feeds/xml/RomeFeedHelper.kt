/*
 * Looks up one element among a feed's foreign markup by namespace URI and element name.
 */
package com.sylenia.android.feeds.xml

import org.jdom2.Element

class RomeFeedHelper {

    companion object {

        fun getElement(
            foreignMarkup: List<Element>,
            namespaceUri: String,
            fieldName: String
        ): Element? {
            // The namespace ignores case but the name must match exactly; the first match wins,
            // otherwise null.
            foreignMarkup.forEach { element ->
                if (element.namespaceURI.equals(namespaceUri, ignoreCase = true) &&
                    element.name == fieldName
                ) {
                    return element
                }
            }
            return null
        }
    }
}
