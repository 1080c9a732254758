/*
 * Reads small XML documents whose root element must be "fenteno" and flattens the root's direct
 * children into a map from element name to text. readText and skip each move the shared pull
 * parser forward, and parseFlat continues from wherever they stop.
 */
package com.fenteno.web.utils

import com.fenteno.web.utilities.isNotNullOrEmpty

import java.io.IOException

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

object XmlUtils {

    @Throws(IOException::class, XmlPullParserException::class)
    fun readText(parser: XmlPullParser): String {
        var result = ""
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.text
            parser.nextTag()
        }
        return result
    }

    @Throws(IOException::class, XmlPullParserException::class)
    fun skip(parser: XmlPullParser) {
        if (parser.eventType != XmlPullParser.START_TAG) {
            throw IllegalStateException()
        }
        var depth = 1
        while (depth != 0) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.START_TAG -> depth++
            }
        }
    }

    fun parseFlat(text: String): Map<String, String> {
        val parser = createParser(text)
        val map = hashMapOf<String, String>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            // The root is at depth 1, so only its direct children at depth 2 are read; deeper
            // elements are skipped whole.
            if (parser.depth > 2) {
                skip(parser)
                continue
            }

            val value = readText(parser)

            if (value.isNotNullOrEmpty()) {
                // A repeated element name overwrites the earlier value.
                map[parser.name] = value
            }
        }
        return map
    }

    fun createParser(text: String): XmlPullParser =
        XmlPullParserFactory.newInstance().newPullParser().apply {
            setInput(text.reader())
            setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            // Moves to the first tag, skipping whitespace, so the root's start tag is consumed
            // before parseFlat's loop begins.
            nextTag()
            // Throws XmlPullParserException unless the root element is "fenteno". With namespaces
            // off, element names keep any prefix.
            require(XmlPullParser.START_TAG, null, "fenteno")
        }
}
