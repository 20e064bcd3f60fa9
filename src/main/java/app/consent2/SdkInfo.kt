/*
 * LabeledItem whose id and name are fixed strings, sdkName and appName.
 */
package app.consent2

/**
 * The sdk information.
 */
internal class SdkInfo : LabeledItem {
    private val appName = "app"
    private val sdkName = "sdk-mobile"

    override val id: String
        get() = sdkName

    override val name: String
        get() = appName
}
