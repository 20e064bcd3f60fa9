package config

/**
 * A parsed XML configuration, looked up by element name.
 */
interface ElementIndex {
    /** The text of each subElement child of the element; empty when there is none. */
    fun getElementValues(elementName: String, subElement: String): Array<String>
    fun hasAttribute(elementName: String, attributeName: String): Boolean
    fun getAttribute(elementName: String, attributeName: String): String?
    fun hasElement(elementName: String): Boolean
}
