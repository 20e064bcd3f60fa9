/*
 * Extends the base notice view model with the logo and labels needed by the TV notice. updateLogo
 * reads the logo URL from the app configuration and either loads it in a coroutine or falls back
 * to the SDK's placeholder resource. The result is posted to one of two LiveData fields. The
 * remaining methods return translated texts for the privacy policy link, partners title and
 * selection prompt, send the privacy policy click event, and record acceptance in the shared UI
 * state repository.
 */
package app.consent2

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.didomi.sdk.Log
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent
import kotlinx.coroutines.launch

class TvNoticeViewModel(
    apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: ConfigurationRepository,
    consentRepository: TcfConsentManager,
    eventsRepository: EventsRepository,
    private val languagesHelper: TranslationManager,
    resourcesHelper: ResourcesHelper,
    private val uiStateRepository: UIStateRepository,
    private val logoUrlLoader: BitmapLoader
) : BaseNoticeViewModel(apiEventsRepository, configurationRepository, consentRepository, eventsRepository, languagesHelper, resourcesHelper) {

    /**
     * Each updateLogo call sets at most one of these: the resource id when the placeholder is
     * used, or the bitmap when the URL loads.
     */
    val logoResourceLiveData: MutableLiveData<Int> = MutableLiveData()
    val logoBitmapLiveData: MutableLiveData<Bitmap> = MutableLiveData()

    private fun showLogoPlaceholder() {
        val logoPlaceholder = sdk.logoResourceId
        // A resource id of zero or below means no placeholder, so nothing is posted and observers
        // receive no update.
        if (logoPlaceholder > 0) {
            logoResourceLiveData.value = logoPlaceholder
        }
    }

    fun updateLogo() {
        val logo = configurationRepository.getAppConfiguration().getApp().getLogoUrl()
        if (logo.isBlank()) {
            showLogoPlaceholder()
        } else {
            // Launched in viewModelScope, so the load is cancelled if the view model is cleared
            // before it completes.
            viewModelScope.launch {
                val result = logoUrlLoader(BitmapLoader.Param(logo))
                if (result.isFailure()) {
                    Log.e("Error loading logo from $logo")
                    showLogoPlaceholder()
                } else {
                    // Assigning value directly works here because viewModelScope runs on the main
                    // dispatcher by default.
                    logoBitmapLiveData.value = result.data
                }
            }
        }
    }

    /**
     * Returns the translated external link description with the URL filled in
     */
    fun getExternalLinkDescription(): String {
        // The "{url}" macro in the translation is replaced with the configured privacy policy URL.
        val params = mapOf("{url}" to configurationRepository.getAppConfiguration().getApp().getPrivacyPolicyUrl())
        return languagesHelper.getTranslation("external_link_description", additionalMacros = params)
    }

    fun getPrivacyPolicyLabel(): String {
        // A custom link text from the notice configuration is preferred; otherwise the
        // "our_privacy_policy" translation is used, and the upper-case transform is passed along.
        return languagesHelper.getCustomTranslationWithDefault(configurationRepository.getAppConfiguration().getNotice().getContent().getPrivacyPolicyLinkText(), "our_privacy_policy", TextTransform.UPPER_CASE)
    }

    override fun getPartnersTitle(): String {
        return languagesHelper.getCustomTranslationWithDefault(configurationRepository.getAppConfiguration().getNotice().getContent().getPartnersTitleText(), "our_partners_title")
    }

    fun onPrivacyPolicyClicked() {
        sendEvent(NoticeClickPrivacyPolicyEvent())
    }

    fun getLogoBitmap(size: Int): Bitmap {
        // Uses the privacy policy URL, not the logo URL, as the source for the generated bitmap.
        val url = configurationRepository.getAppConfiguration().getApp().getPrivacyPolicyUrl()
        return UrlBitmapGenerator.generate(url, size)
    }

    /**
     * Returns the translated "select_colon" label
     */
    fun getSelectColonLabel(): String {
        return languagesHelper.getTranslation("select_colon")
    }

    fun acceptUiState() {
        uiStateRepository.setAccepted(true)
    }
}
