/*
 * Prunes a list of PurposeCategory entries in place and returns a copy. filterCategories walks the
 * list once. isCategoryVisible checks top-level entries and isPurposeVisible checks their
 * children, and both use id sets that grow during the walk. Once an id has been recorded, later
 * entries with it are removed. purposeIds is shared by top-level Purpose entries and children.
 * Non-Purpose entries left with no children are dropped as well.
 */
package app.consent2

import io.didomi.sdk.purpose.common.model.PurposeCategory

fun PurposeCategory.getType(): PurposeCategory.Type {
    return PurposeCategory.Type.fromString(typeAsString)
}

fun MutableList<PurposeCategory>.filterCategories(): List<PurposeCategory> {
    val categoryIds = mutableSetOf<String>()
    val purposeIds = mutableSetOf<String>()
    // Removals are collected and applied after the loop, because removing from the list while
    // forEach iterates it can throw ConcurrentModificationException.
    val categoriesToRemove = mutableListOf<PurposeCategory>()
    forEach { category ->
        // Filter by type
        val type = category.getType()
        // A true result removes the entry. For example, with two Category entries of id "a" and
        // empty purposeId, the first gets false, is kept and records "a", and the second gets true
        // and is removed.
        if (isCategoryVisible(category, categoryIds, purposeIds)) {
            categoriesToRemove.add(category)
            return@forEach
        }
        when (type) {
            PurposeCategory.Type.Category -> categoryIds.add(category.id)
            PurposeCategory.Type.Purpose -> purposeIds.add(category.purposeId)
            else -> {}
        }
        // Filter sub-purposes
        val sub = category.children
        // Each kept child records its purposeId, so a later child or top-level Purpose with the
        // same purposeId is removed.
        val subToRemove = mutableSetOf<PurposeCategory>()
        sub.forEach { purposeCategory ->
            if (isPurposeVisible(purposeCategory, purposeIds)) {
                subToRemove.add(purposeCategory)
            } else {
                purposeIds.add(purposeCategory.purposeId)
            }
        }
        sub.removeAll(subToRemove)
        // Mark category for removal if no more sub-purposes
        if (sub.isEmpty() && type != PurposeCategory.Type.Purpose) {
            categoriesToRemove.add(category)
        }
    }
    removeAll(categoriesToRemove)
    return toList()
}

/**
 * Returns false only in two cases: a Category with a non-empty id, an empty purposeId and an
 * unrecorded id, or a Purpose with an empty id, a non-empty purposeId and an unrecorded purposeId.
 * Every other case, Unknown included, returns true.
 */
private fun isCategoryVisible(
    category: PurposeCategory,
    categoriesIds: MutableSet<String>,
    purposesIds: MutableSet<String>
): Boolean {
    val type = category.getType()
    when (type) {
        PurposeCategory.Type.Category -> {
            if (category.id.isNotEmpty() && category.purposeId.isEmpty() && !categoriesIds.contains(
                    category.id
                )
            ) {
                return false
            }
        }
        PurposeCategory.Type.Purpose -> {
            if (category.id.isEmpty() && category.purposeId.isNotEmpty() && !purposesIds.contains(
                    category.purposeId
                )
            ) {
                return false
            }
        }
        PurposeCategory.Type.Unknown -> {}
    }
    return true
}

/**
 * Applies the same Purpose test to children. Category and Unknown children always get true and are
 * removed.
 */
private fun isPurposeVisible(
    category: PurposeCategory,
    purposesIds: MutableSet<String>
): Boolean {
    val type = category.getType()
    when (type) {
        PurposeCategory.Type.Category, PurposeCategory.Type.Unknown -> {
            return true
        }
        PurposeCategory.Type.Purpose -> {
            return !(category.id.isEmpty() && category.purposeId.isNotEmpty() && !purposesIds.contains(
                category.purposeId
            ))
        }
    }
}
