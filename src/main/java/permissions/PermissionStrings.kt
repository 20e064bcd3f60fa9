package permissions

/**
 * The texts of a permission request: the rationale, the button that opens the settings after a
 * refusal, and the retry button.
 */
class PermissionStrings(val request: String, val confirmation: String, val retry: String)
