package hosts

import org.w3c.dom.Element
import org.w3c.dom.Node

/**
 * The <hosts> block of the XML configuration feed: one child element per host, its text the host's
 * address (<hosts><api>https://api.example</api></hosts>).
 */
object HostsConfig {

    private val hosts = hashMapOf<String, String>()

    fun parse(element: Element) {
        val children = element.childNodes
        for (i in 0 until children.length) {
            val node = children.item(i)
            if (node.nodeType == Node.ELEMENT_NODE) hosts[node.nodeName] = node.textContent.trim()
        }
    }

    /** The address of the named host; null when the configuration names none. */
    fun get(name: String): String? = hosts[name]
}
