/*
 * Builds and stores a four-character string under the key IABUSPrivacy_String. It is the version
 * digit 1 followed by Y/N flags for any consent given, any disabled items and the GDPR settings
 * flag.
 */
package app.consent2

import android.content.SharedPreferences
import io.didomi.sdk.ConsentToken

class UsPrivacyStore : ConsentStringWriter {

    override val version: Int
        get() = 1

    override fun readConsentString(sharedPreferences: SharedPreferences): String? =
        sharedPreferences.getString("IABUSPrivacy_String", null)

    override fun writeConsentString(
        sharedPreferences: SharedPreferences,
        numberOfVendors: Int,
        numberOfPurposes: Int,
        consentToken: ConsentToken,
        appConfiguration: AppConfiguration,
        vendorList: TcfVendorList,
        publisherRestrictions: List<PublisherRestriction>,
        languageCode: String
    ) {
        val optedOutNotice = if (consentToken.hasAnyConsent()) "Y" else "N"
        val lspa = if (consentToken.hasDisabledItems()) "Y" else "N"
        // A null flag yields "N", since true == null is false. For example, consent given, nothing
        // disabled and the flag off gives "1YNN".
        val doNotSellBasedOnTCF = if (
            true == appConfiguration.gdprSettings.flag?.isEnabled()) "Y" else "N"
        // Version digit followed by three Y/N flags
        val usPrivacyString = "$version$optedOutNotice$lspa$doNotSellBasedOnTCF"
        // The inner apply is Kotlin's scope function. The outer one is Editor.apply, which writes
        // asynchronously.
        sharedPreferences.edit().apply {
            putString("IABUSPrivacy_String", usPrivacyString)
        }.apply()
    }
}
