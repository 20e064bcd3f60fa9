/*
 * Contract for items that expose a nullable id and a name.
 */
package app.consent2

internal interface LabeledItem {

    val id: String?

    val name: String
}
