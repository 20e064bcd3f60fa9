/*
 * Answers ElementIndex lookups from a name-to-Element table that the feed parser fills through
 * getElements. Each query first finds the element stored under a name, then reads its attributes
 * or its descendant text.
 */
package app.feed.xml

import java.util.ArrayList
import java.util.Hashtable
import config.ElementIndex
import org.w3c.dom.Element

class XmlElementIndex : ElementIndex {

    /**
     * Keyed by element name, so a later element with the same name replaces the earlier one;
     * Hashtable accepts no null keys or values.
     */
    private val elements = Hashtable<String, Element>()

    override fun getElementValues(elementName: String, subElement: String): Array<String> {
        val values = ArrayList<String>()
        if (elements.containsKey(elementName)) {
            elements[elementName]?.let { element ->
                val children = element.getElementsByTagName(subElement)
                var i = 0
                val l = children.length
                while (i < l) {
                    // Reads the text of each descendant named subElement, in document order; a
                    // descendant with no child gives an empty string, e.g. <a/> yields "".
                    values.add(children.item(i).firstChild?.nodeValue ?: "")
                    i++
                }
            }
        }
        return values.toTypedArray()
    }

    override fun hasAttribute(elementName: String, attributeName: String): Boolean {
        if (elements.containsKey(elementName)) {
            elements[elementName]?.let { element ->
                return element.hasAttribute(attributeName)
            }
        }
        return false
    }

    override fun getAttribute(elementName: String, attributeName: String): String? {
        var returnValue: String? = null
        if (elements.containsKey(elementName)) {
            elements[elementName]?.let { element ->
                if (element.hasAttribute(attributeName)) {
                    returnValue = element.getAttribute(attributeName)
                }
            }
        }
        return returnValue
    }

    override fun hasElement(elementName: String): Boolean {
        return elements.containsKey(elementName)
    }

    fun getElements(): Hashtable<String, Element> {
        return elements
    }

}
