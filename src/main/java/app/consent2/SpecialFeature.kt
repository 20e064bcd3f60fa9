/*
 * Converts a special feature into a Purpose by copying its ids and texts and setting
 * isSpecialFeature to true.
 */
package app.consent2

import io.didomi.sdk.Purpose
import io.didomi.sdk.models.SpecialFeature

/**
 * Transforming a special feature to a purpose
 */
internal fun SpecialFeature.toPurpose(): Purpose {
    return Purpose(
        id = id,
        iabId = iabId,
        name = name,
        description = description,
        descriptionLegal = descriptionLegal,
        isSpecialFeature = true
    )
}
