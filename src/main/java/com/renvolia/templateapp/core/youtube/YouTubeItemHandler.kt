/*
 * SAX callbacks gather element text in one buffer and write it into the ItemData of the open entry
 * when a matching end tag arrives. The end of an entry hands the finished item to
 * onNewYouTubeItemCreated and closes it. Elements outside an entry, such as the channel's own
 * title, find no current item and are ignored.
 */
package com.renvolia.templateapp.core.youtube

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

/**
 * SAX handler for a YouTube channel's Atom feed: builds one [ItemData] per <entry> and hands it to
 * [onNewYouTubeItemCreated].
 */
abstract class YouTubeItemHandler : DefaultHandler() {

    private var current: ItemData? = null
    private val text = StringBuilder()

    abstract fun onNewYouTubeItemCreated(item: ItemData)

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        // Cleared at every start tag, so an end tag reads only the text since the most recent
        // start tag.
        text.setLength(0)
        when (qName) {
            "entry" -> current = ItemData()
            "media:thumbnail" -> current?.thumbnailUrl = attributes?.getValue("url")
        }
    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        text.append(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        // Outside an entry there is no item to fill.
        val item = current ?: return
        val value = text.toString().trim()
        when (qName) {
            "yt:videoId" -> item.videoId = value
            "title" -> item.title = value
            "published" -> item.publishedAt = value
            "media:description" -> item.description = value
            "entry" -> {
                onNewYouTubeItemCreated(item)
                current = null
            }
        }
    }
}
