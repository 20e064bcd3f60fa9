/*
 * Display data for one item: nullable image sources plus title and subtitle.
 */
package veltario.model

class BeltItem(
    val imageUrl: String?,
    val errorImageUrl: String?,
    val errorImageRes: Int?,
    val title: String,
    val subTitle: String
)
