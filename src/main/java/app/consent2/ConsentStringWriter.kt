package app.consent2

import android.content.SharedPreferences
import io.didomi.sdk.ConsentToken

/**
 * Reads and writes a consent string kept in SharedPreferences.
 */
interface ConsentStringWriter {

    /**
     * Does nothing by default.
     *
     * @param sharedPreferences Shared preferences of the app
     */
    fun onPrepare(sharedPreferences: SharedPreferences) {}

    /**
     * Writes the consent string into the SharedPreferences.
     */
    fun writeConsentString(
        sharedPreferences: SharedPreferences,
        appVersion: Int,
        vendorListVersion: Int,
        consentToken: ConsentToken,
        appConfiguration: AppConfiguration,
        tcfVendorList: TcfVendorList,
        publisherRestrictions: List<PublisherRestriction>,
        languageCode: String
    )

    /**
     * Gets the consent string.
     *
     * @param sharedPreferences Shared preferences of the app
     */
    fun readConsentString(sharedPreferences: SharedPreferences): String?

    /**
     * Does nothing by default.
     *
     * @param sharedPreferences Shared preferences of the app
     * @param saved State to be set
     */
    fun setConsentSaved(sharedPreferences: SharedPreferences, saved: Boolean) {
    }

    /**
     * No default is given, so every implementation must supply it.
     */
    val version: Int
}
