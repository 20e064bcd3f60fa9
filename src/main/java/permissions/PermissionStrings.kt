package permissions

/**
 * Texts for a permission request: the rationale shown after a denial, and the labels of its two
 * buttons (confirmation keeps the denial, retry asks again).
 */
data class PermissionStrings(
    val rationale: String,
    val confirmation: String,
    val retry: String
)
