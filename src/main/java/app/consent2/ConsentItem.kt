/*
 * Sealed set of row kinds (plain text, title with description, header), each with a mutable id
 * that defaults to a fresh random UUID.
 */
package app.consent2

import java.util.UUID

sealed class ConsentItem {
    open var id: String = UUID.randomUUID().toString()

    /**
     * id is a constructor property, so data class equality includes it: two rows with equal text
     * are unequal unless the same id is passed in.
     */
    data class TextItem(
        val text: String,
        override var id: String = UUID.randomUUID().toString()
    ) : ConsentItem()

    data class TitleDescriptionItem(
        val title: String,
        val description: String,
        override var id: String = UUID.randomUUID().toString()
    ) : ConsentItem()

    data class HeaderItem(override var id: String = UUID.randomUUID().toString()) : ConsentItem()

    companion object
}
