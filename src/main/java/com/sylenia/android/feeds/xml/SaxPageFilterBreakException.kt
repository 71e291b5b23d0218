package com.sylenia.android.feeds.xml

import org.xml.sax.SAXException

/**
 * Used to emulate a break inside a SAX filter. This exception should be caught somewhere.
 */
class SaxPageFilterBreakException: SAXException()
