/*
 * Turns a feed response into an XmlElementIndex. onParseData parses the stream with a DOM builder
 * created once at construction, and parseConfig indexes the root's direct child elements by name.
 * The result is stored both on the FeedItem and in parsedConfig. A hosts element goes to
 * HostsConfig.parse instead of into the index.
 */
package app.feed.xml

import com.renvolia.framework.feed.FeedController
import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.FeedItem
import com.renvolia.framework.feed.ProviderResult
import hosts.HostsConfig
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import logging.Logger
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList

class XmlFeedParser(feedConfig: FeedConfig) : FeedController<XmlElementIndex>(feedConfig) {

    companion object Defaults {

    }

    var parsedConfig: XmlElementIndex = XmlElementIndex()
        private set(value) { field = value }
    /**
     * Stays null if builder creation fails, and then onParseData returns the item without parsing.
     */
    private var documentBuilder: DocumentBuilder? = null

    init {
        val factory: DocumentBuilderFactory = DocumentBuilderFactory.newInstance().apply {
            isNamespaceAware = true
        }
        // Keep external entities from being resolved where the parser supports it
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
        } catch (e: ParserConfigurationException) {
            // Not every parser implementation supports these features
        }
        try {
            documentBuilder = factory.newDocumentBuilder()
        } catch (e: ParserConfigurationException) {
            Logger.error( this, e, "error creating document")
        }
    }

    private fun parseConfig(configNodes: NodeList): XmlElementIndex {
        val config = XmlElementIndex()
        Logger.debug(this, "Parsing config...")
        var i = 0
        val l = configNodes.length
        while (i < l) {
            val node: Node? = configNodes.item(i)
            if (node != null) {
                // Text, comment and other non-element children are skipped, and only direct
                // children of the root are examined, not deeper ones.
                if (node.nodeType == Node.ELEMENT_NODE) {
                    val nodeName: String = node.getNodeName()
                    when {
                        // The match ignores case, so <Hosts> also goes to HostsConfig and never
                        // into the index.
                        nodeName.equals("hosts", ignoreCase = true) -> HostsConfig.parse(node as Element)
                        else -> {
                            config.getElements()[node.getNodeName()] = node as Element
                        }
                    }

                }
            }
            i++
        }
        return config
    }

    override fun onParseData(providerResult: ProviderResult, handlerResult: FeedItem<XmlElementIndex>): FeedItem<XmlElementIndex> {
        documentBuilder?.let {
            val document = it.parse(providerResult.inputStream())
            val nodes: NodeList = document.documentElement.childNodes
            // A root with no children leaves the item's existing data untouched.
            if (nodes.length > 0) {
                handlerResult.data = parseConfig(nodes)
            }
        }
        // parsedConfig changes only when the item carries data, so a skipped or empty parse keeps
        // the previous index.
        parsedConfig = handlerResult.data ?: parsedConfig
        return handlerResult
    }

}
