/*
 * Calls the action on each DOM node of the list in index order.
 */
package app.framework.extensions

import org.w3c.dom.Node
import org.w3c.dom.NodeList

fun NodeList.forEachNode(action: (node: Node) -> Unit) {
    (0 until length).asSequence().map(::item).forEach(action)
}
