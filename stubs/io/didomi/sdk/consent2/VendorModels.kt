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

    private val selectedVendorLiveData = MutableLiveData<Vendor>()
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
            val vendor = selectedVendorLiveData.value ?: return
            if (objected) state.disableLegIntVendor(vendor) else state.enableLegIntVendor(vendor)
            toggleState.value = if (objected) DidomiToggle.State.DISABLED else DidomiToggle.State.ENABLED
        }

    fun selectVendor(vendor: Vendor) {
        selectedVendorLiveData.value = vendor
        toggleState.value =
            if (state.getDisabledLegIntVendors().any { it.id == vendor.id }) DidomiToggle.State.DISABLED else DidomiToggle.State.ENABLED
    }

    fun selectedVendor(): LiveData<Vendor> = selectedVendorLiveData

    fun readMoreLabel(): String = translations.getTranslation("read_more")

    /** The selected vendor's purposes under the given legal basis. */
    fun getPurposes(legalType: TVVendorLegalType): List<Purpose> {
        val vendor = selectedVendorLiveData.value ?: return emptyList()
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
