// Stand-in for the consent SDK's vendor view model and its detail lists (io.didomi.sdk:android, not
// served here), in the package app/consent2 names them from; written from their callers there
// (VendorDetailFragment2, VendorLegIntFragment, VendorReadMoreFragment, DataProcessingDetailFragment).
// It reads the vendors and purposes of VendorRepository and keeps the pending choices in ConsentState.
package app.consent2

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType
import io.didomi.sdk.view.mobile.DidomiToggle
import java.util.Locale

class ConsentModel(
    private val vendorRepository: VendorRepository,
    private val translations: TranslationManager,
    private val state: ConsentState
) {
    class Labels(val legIntTitle: String, val locale: Locale)

    private val selectedVendor = MutableLiveData<Vendor>()
    val selectedVendorLiveData: LiveData<Vendor> get() = selectedVendor
    val vendorConsentLiveData = MutableLiveData<DidomiToggle.State>()
    val vendorLegIntLiveData = MutableLiveData<DidomiToggle.State>()
    var isUpdating = false
    var savedScrollPosition = 0
    private var vendors: List<Vendor> = emptyList()
    private var bulkActionState = DidomiToggle.State.UNKNOWN
    val toggleState = MutableLiveData<DidomiToggle.State>()
    private var selectedItemIndex = 0

    val labels: Labels get() = Labels(translations.getTranslation("legitimate_interest"), translations.currentLocale)
    val legIntDataSharingDetails: String get() = translations.getTranslation("legitimate_interest_data_sharing")
    val legIntDescriptionEnabled: String get() = translations.getTranslation("legitimate_interest_objected")
    val legIntDescriptionDisabled: String get() = translations.getTranslation("legitimate_interest_not_objected")
    val openSubtitle: String get() = translations.getTranslation("object_to_legitimate_interest")

    /** The user's objection to the selected vendor's legitimate interest (checked: objected). */
    var toggleStateFromVendor: Boolean = false
        set(objected) {
            field = objected
            val vendor = selectedVendor.value ?: return
            if (objected) state.disableLegIntVendor(vendor) else state.enableLegIntVendor(vendor)
            toggleState.value = if (objected) DidomiToggle.State.DISABLED else DidomiToggle.State.ENABLED
        }

    fun selectVendor(vendor: Vendor) {
        selectedVendor.value = vendor
        vendorConsentLiveData.value = getVendorState(vendor)
        toggleState.value =
            if (state.getDisabledLegIntVendors().any { it.id == vendor.id }) DidomiToggle.State.DISABLED else DidomiToggle.State.ENABLED
    }

    fun selectedVendor(): LiveData<Vendor> = selectedVendor

    /** The vendors of the list, by name. */
    fun loadVendors() {
        vendors = vendorRepository.allVendors().sortedBy { it.name }
    }

    fun getVendors(): List<Vendor> = vendors

    fun selectAllLabel(): String = translations.getTranslation("select_all")

    fun getVendorState(vendor: Vendor): DidomiToggle.State = when {
        state.getEnabledVendors().any { it.id == vendor.id } -> DidomiToggle.State.ENABLED
        state.getDisabledVendors().any { it.id == vendor.id } -> DidomiToggle.State.DISABLED
        else -> DidomiToggle.State.UNKNOWN
    }

    fun updateVendorState(vendor: Vendor, toggle: DidomiToggle.State) {
        when (toggle) {
            DidomiToggle.State.ENABLED -> state.enableVendor(vendor)
            DidomiToggle.State.DISABLED -> state.disableVendor(vendor)
            DidomiToggle.State.UNKNOWN -> state.clearVendor(vendor)
        }
    }

    fun setVendorConsentState(vendor: Vendor, toggle: DidomiToggle.State) = updateVendorState(vendor, toggle)

    fun applyVendorConsent(vendor: Vendor, toggle: DidomiToggle.State) = updateVendorState(vendor, toggle)

    fun applyVendorLegInt(vendor: Vendor, toggle: DidomiToggle.State) {
        if (toggle == DidomiToggle.State.DISABLED) state.disableLegIntVendor(vendor) else state.enableLegIntVendor(vendor)
    }

    fun canToggleVendorConsent(vendor: Vendor): Boolean = vendor.purposeIds.isNotEmpty()

    fun canToggleVendorLegInt(vendor: Vendor): Boolean = vendor.legIntPurposeIds.isNotEmpty()

    val isAllVendorsSelected: Boolean get() = areAllVendorsEnabled()

    fun areAllVendorsEnabled(): Boolean = vendors.isNotEmpty() && vendors.all { getVendorState(it) == DidomiToggle.State.ENABLED }

    fun areAllVendorsDisabled(): Boolean = vendors.isNotEmpty() && vendors.all { getVendorState(it) == DidomiToggle.State.DISABLED }

    fun setSelectAll(selected: Boolean) =
        updateAllVendorsState(if (selected) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED)

    fun setBulkActionState(toggle: DidomiToggle.State) {
        bulkActionState = toggle
    }

    fun updateAllVendorsState(toggle: DidomiToggle.State) = vendors.forEach { updateVendorState(it, toggle) }

    /** A vendor the user has not answered for shows the middle state. */
    fun shouldShowMiddleState(vendor: Vendor): Boolean = getVendorState(vendor) == DidomiToggle.State.UNKNOWN

    fun onVendorToggleChanged() {
        bulkActionState = DidomiToggle.State.UNKNOWN
    }

    fun isBulkActionVisible(): Boolean = vendors.size > 1

    fun shouldShowLogo(): Boolean = true

    /** The toggle's spoken labels, by state (DISABLED, UNKNOWN, ENABLED). */
    class ToggleAccessibility(private val actionLabels: List<String>, private val stateLabels: List<String>) {
        fun getActionLabels(): List<String> = actionLabels
        fun getStateLabels(): List<String> = stateLabels
    }

    fun getToggleAccessibility(): ToggleAccessibility = ToggleAccessibility(
        listOf(translations.getTranslation("purpose_enabled"), translations.getTranslation("purpose_disabled"), translations.getTranslation("purpose_disabled")),
        listOf(translations.getTranslation("purpose_disabled"), "", translations.getTranslation("purpose_enabled"))
    )

    fun readMoreLabel(): String = translations.getTranslation("read_more")

    /** The selected vendor's purposes under the given legal basis. */
    fun getPurposes(legalType: TVVendorLegalType): List<Purpose> {
        val vendor = selectedVendor.value ?: return emptyList()
        val ids = if (legalType == TVVendorLegalType.LEGINT) vendor.legIntPurposeIds else vendor.purposeIds
        return vendorRepository.getPurposes(ids.toSet())
    }

    fun getSelectedItemIndex(): Int = selectedItemIndex

    fun setSelectedItemIndex(index: Int) {
        selectedItemIndex = index
    }
}

/** A vendor's purposes under one legal basis: a header, then each purpose's name and description. */
class VendorAdapter(private val model: ConsentModel, private val legalType: TVVendorLegalType) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var purposes: List<Purpose> = model.getPurposes(legalType)

    fun refresh() {
        purposes = model.getPurposes(legalType)
        notifyDataSetChanged()
    }

    override fun getItemCount() = purposes.size + 1

    override fun getItemViewType(position: Int) = if (position == 0) -1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == -1) TextViewHolder.create(parent) else ReadMoreViewHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TextViewHolder -> holder.bind(model.selectedVendor().value?.name.orEmpty())
            is ReadMoreViewHolder -> purposes[position - 1].let { holder.bind(it.name, it.description) }
        }
    }
}

/** Keeps the last header above the first visible row drawn at the list's top. */
class StickyHeaderDecoration(
    private val stickyHeaderRecyclerView: RecyclerView,
    private val isHeaderPredicate: (Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val top = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(top)
        if (position == RecyclerView.NO_POSITION) return
        val headerPosition = (position downTo 0).firstOrNull(isHeaderPredicate) ?: return
        if (headerPosition == position) return
        val holder = stickyHeaderRecyclerView.findViewHolderForAdapterPosition(headerPosition) ?: return
        canvas.save()
        holder.itemView.draw(canvas)
        canvas.restore()
    }
}
