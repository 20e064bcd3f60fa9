/*
 * Display item with a styled label, a fixed id of -4 and the additional-data-processing category.
 */
package app.consent2

import android.text.Spannable

data class PurposeDisplayAdditionalDataProcessing(
    val label: Spannable
) : PurposeDisplayItem {
    override val id: Long = -4L
    override val category = PurposeDisplayItem.ItemCategory.AdditionalDataProcessing
}
