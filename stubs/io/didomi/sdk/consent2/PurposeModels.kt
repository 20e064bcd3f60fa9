// Stand-in for the consent SDK's purpose-detail model and web hand-off source (io.didomi.sdk:android,
// not served here), in the package app/consent2 names them from; written from their callers there
// (ConsentListAdapter, SwitchLabels, QueryStringForWebView). Texts come from TranslationManager.
package app.consent2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Purpose

/** Where a web view's consent came from: the app, by its id. */
data class AppSource(
    @field:SerializedName("type") val type: String,
    @field:SerializedName("domain") val domain: String?
)

/** One purpose's detail and its switch's labels. */
class ToggleModel(purpose: Purpose, private val translations: TranslationManager) {
    private val purposeLiveData = MutableLiveData(purpose)

    fun getPurposeLiveData(): LiveData<Purpose> = purposeLiveData

    fun getPurposeName(purpose: Purpose): String = translations.getTranslation(purpose.name)

    fun getDescription(): String = translations.getTranslation(purposeLiveData.value?.description)

    fun getPurposeDescriptionLegal(): String = translations.getTranslation(purposeLiveData.value?.descriptionLegal)

    fun labelChecked(): String = translations.getTranslation("purpose_enabled")

    fun labelUnchecked(): String = translations.getTranslation("purpose_disabled")

    fun descriptionChecked(): String = translations.getTranslation("purpose_enabled_description")

    fun descriptionUnchecked(): String = translations.getTranslation("purpose_disabled_description")
}
