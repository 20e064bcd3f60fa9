/*
 * Parses a feed response as XML with SAX, building YouTubeItem objects through ContentHandler and
 * storing them as the feed item's list. Each call starts a fresh list, so items do not accumulate
 * across refreshes.
 */
package com.renvolia.templateapp.core.youtube

import com.renvolia.framework.feed.FeedController
import com.renvolia.templateapp.core.startup.Startup
import java.io.IOException
import java.io.StringReader
import javax.xml.parsers.ParserConfigurationException
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.FeedItem
import com.renvolia.framework.feed.ProviderResult

class YouTubeFeed(
    val station: Startup.Station,
    val feature: Startup.Station.Feature,
    val feed: Startup.Station.Feed,
    feedConfig: FeedConfig
) : FeedController<MutableList<YouTubeItem>>(feedConfig) {
    @Throws(IOException::class, ParserConfigurationException::class, SAXException::class)
    override fun onParseData(providerResult: ProviderResult, handlerResult: FeedItem<MutableList<YouTubeItem>>): FeedItem<MutableList<YouTubeItem>> {
        val items = arrayListOf<YouTubeItem>()
        val saxParser = SAXParserFactory.newInstance().newSAXParser()
        val reader = saxParser.xmlReader
        // never resolve external entities
        reader.setEntityResolver { _, _ -> InputSource(StringReader("")) }
        val handler = ContentHandler(items, feed, feature)
        reader.contentHandler = handler
        // Parse or I/O errors propagate as declared, and handlerResult is left unchanged because
        // the assignment comes after parsing.
        reader.parse(InputSource(providerResult.data))
        // handler.items is the same list that was passed in as items, now filled in reverse
        // document order.
        handlerResult.items = handler.items
        return handlerResult
    }

}
