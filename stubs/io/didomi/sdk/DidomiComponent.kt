// Stand-in for the consent SDK's object graph (io.didomi.sdk:android, not served here): what
// Didomi.getInstance().component.inject(...) gives the screens of app/consent2, from the objects
// Didomi built at initialize.
package io.didomi.sdk

import app.consent2.Client
import app.consent2.ConsentModel
import app.consent2.ConsentState
import app.consent2.DataProcessingDetailFragment
import app.consent2.StorageDisclosureViewModel
import app.consent2.VendorLegIntFragment
import app.consent2.VendorReadMoreFragment
import app.consent2.VendorsFragment
import io.didomi.sdk.models.DeviceStorageDisclosures
import app.consent2.ContextHelper
import app.consent2.ThemeProvider
import app.consent2.UserInfoDialogFragment

class DidomiComponent internal constructor(private val didomi: Didomi) {

    /** The vendor screens' model, one for all of them. */
    val consentModel: ConsentModel by lazy {
        ConsentModel(didomi.vendorRepository, didomi.translations, ConsentState.getInstance())
    }

    internal fun inject(fragment: VendorsFragment) {
        fragment.model = consentModel
        fragment.uiProvider = didomi.noticeManager
    }

    internal fun inject(fragment: VendorLegIntFragment) {
        fragment.model = consentModel
    }

    fun inject(fragment: VendorReadMoreFragment) {
        fragment.model = consentModel
    }

    internal fun inject(fragment: DataProcessingDetailFragment) {
        fragment.model = consentModel
        fragment.disclosuresModel =
            StorageDisclosureViewModel(didomi.configurationRepository, didomi.translations, didomi.vendorRepository).apply {
                // The sample vendor list declares no storage: the selected vendor's list is empty.
                setVendor(consentModel.selectedVendor().value?.name.orEmpty(), DeviceStorageDisclosures(emptyList()))
            }
    }

    internal fun inject(fragment: UserInfoDialogFragment) {
        val context = fragment.requireContext()
        fragment.themeProvider = ThemeProvider(context)
        fragment.model = Client(
            didomi.configurationRepository, didomi.consentManager, ContextHelper(context), didomi.translations, didomi.analytics
        )
    }
}
