/*
 * Parses an RSS stream with a SAX reader and collects one RssItem for each item element that
 * closes. The Handler keeps three pieces of state: the item being read, that item's gallery, and
 * the channel image. Text is gathered between tags and applied when an element ends. Elements seen
 * while no item is open count as channel-level, so they can only set channelImage. Each item's
 * fallbacks are filled in only at its closing tag, once all its children have been seen.
 */
package com.renvolia.framework.feed

import java.io.InputStream
import java.io.StringReader
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.helpers.DefaultHandler

/**
 * Reads the <item>s of an RSS 2.0 channel, with the media, iTunes and content extensions the
 * station feeds use. Items without an image take the channel's image.
 */
object RssParser {

    fun parse(input: InputStream): List<RssItem> {
        val items = mutableListOf<RssItem>()
        val reader = SAXParserFactory.newInstance().newSAXParser().xmlReader
        // never resolve external entities
        reader.setEntityResolver { _, _ -> InputSource(StringReader("")) }
        reader.contentHandler = Handler(items)
        // Parsing runs synchronously; a malformed document throws from here and the collected list
        // is not returned.
        reader.parse(InputSource(input))
        return items
    }

    private class Handler(val items: MutableList<RssItem>) : DefaultHandler() {
        private var item: RssItem? = null
        private var channelImage: String? = null
        private val gallery = mutableListOf<String>()
        /**
         * Holds the text of the element now ending. It is cleared at every start tag but not at
         * end tags, so a parent's text keeps only what follows its last child's start.
         */
        private val text = StringBuilder()

        override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes) {
            text.setLength(0)
            val current = item
            // Matches on the raw qualified name, so these elements are recognised only under these
            // exact prefixes.
            when (qName) {
                "item" -> {
                    item = RssItem()
                    gallery.clear()
                }
                "enclosure" -> current?.apply {
                    enclosureUrl = attributes.getValue("url")
                    enclosureType = attributes.getValue("type")
                }
                "media:content" -> attributes.getValue("url")?.let {
                    // Non-video media:content URLs join the gallery; outside an item they are
                    // ignored.
                    if (current != null && attributes.getValue("medium") != "video") gallery.add(it)
                }
                "media:thumbnail" -> current?.imageUrl = attributes.getValue("url")
                "itunes:image" -> if (current != null) current.imageUrl = attributes.getValue("href")
                    else channelImage = attributes.getValue("href")
            }
        }

        override fun characters(ch: CharArray, start: Int, length: Int) {
            text.append(ch, start, length)
        }

        override fun endElement(uri: String?, localName: String?, qName: String?) {
            val value = text.toString().trim()
            val current = item
            if (current == null) {
                // A url seen outside an item becomes the channel image only if nothing has set it
                // yet.
                if (qName == "url" && channelImage == null) channelImage = value
                return
            }
            when (qName) {
                "title" -> current.title = value
                "link" -> current.link = value
                "description" -> current.description = value
                "content:encoded" -> current.body = value
                "pubDate" -> current.pubDate = value
                "guid" -> current.guid = value
                "author", "dc:creator" -> current.author = value
                "item" -> {
                    current.gallery = gallery.toList()
                    // The image falls back first to the first gallery entry, then to the channel
                    // image, but only if that was seen before this item closed.
                    if (current.imageUrl == null) current.imageUrl = gallery.firstOrNull() ?: channelImage
                    if (current.body == null) current.body = current.description
                    items.add(current)
                    // Clearing the item makes the following elements count as channel-level again.
                    item = null
                }
            }
        }
    }
}
