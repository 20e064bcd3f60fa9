/*
 * Contract for parcelable items that carry a fixed id and editable name, description and legal
 * description texts.
 */
package app.consent2

import android.os.Parcelable

interface DescribedEntity : Parcelable {
    val id: String
    var name: String
    var description: String
    var descriptionLegal: String
}
