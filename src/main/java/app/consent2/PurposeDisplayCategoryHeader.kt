/*
 * A purpose display item for category headers, always with id -1.
 */
package app.consent2

internal data class PurposeDisplayCategoryHeader(
    val titleLabel: String, val descriptionLabel: String
) : PurposeDisplayItem {
    override val category = PurposeDisplayItem.ItemCategory.CategoryHeader
    override val id: Long = -1
}
