// Stand-in for the consent SDK's purpose category (io.didomi.sdk:android, not served here), written
// from app/consent2's PurposeCategoryKt: a category of the preferences screen holds purposes.
package io.didomi.sdk.purpose.common.model

data class PurposeCategory(
    val id: String = "",
    val purposeId: String = "",
    val typeAsString: String = "",
    val children: MutableList<PurposeCategory> = ArrayList()
) {
    enum class Type {
        Category, Purpose, Unknown;

        companion object {
            fun fromString(value: String): Type =
                values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: Unknown
        }
    }
}
