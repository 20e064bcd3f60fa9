/*
 * Shows the vendor list as a full-screen dialog that back presses and outside touches do not
 * close. User actions from the adapter go to the model first, and then the affected rows and the
 * select-all control are refreshed from it. Changes to the selected vendor arrive through the
 * model's LiveData and take the same route. While resumed, the fragment collects the
 * preferences-visible flow and dismisses itself when it turns false. The host activity, if it
 * implements the listener, hears about dismissal and about vendor details being closed.
 */
package app.consent2

import com.renvolia.templateapp.R

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job
import io.didomi.sdk.Didomi
import io.didomi.sdk.Vendor
import io.didomi.sdk.adapters.CenterLayoutManager
import io.didomi.sdk.view.mobile.DidomiToggle

internal class VendorsFragment : AppCompatDialogFragment(), ConsentPageView {

    private lateinit var vendorsRecyclerView: RecyclerView
    private lateinit var adapter: VendorsAdapter
    /**
     * Set by the injection in onAttach; reading model or uiProvider before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: ConsentModel
    lateinit var uiProvider: ConsentUiState

    /**
     * Each callback writes to the model before refreshing rows, so rebinding reads the new state.
     */
    private val vendorsListener = object : VendorToggleListener<Vendor> {
        override fun onVendorToggled(item: Vendor, isChecked: Boolean) {
            model.setVendorConsentState(
                item,
                if (isChecked) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED
            )
            adapter.refreshVendor(item)
            refreshSelectAll()
        }

        override fun onVendorClicked(item: Vendor) {
            openVendorDetail()
        }

        override fun onSelectAllChanged(isChecked: Boolean) {
            model.setSelectAll(isChecked)
            adapter.setSelectAll(isChecked)
            // A select-all change refreshes every row, not just one vendor.
            adapter.refreshAll()
        }

        override fun onDetailsDismissed() {
            // Does nothing after onDetach, because the listener is cleared there.
            activityListener?.onVendorsClosed()
        }
    }

    /**
     * Non-null only between onAttach and onDetach, and only when the host activity implements the
     * interface.
     */
    private var activityListener: VendorsFragmentListener? = null
    /**
     * Holds the collection started in onResume so that onPause can cancel it; a fresh one is
     * started on every resume.
     */
    private var foregroundJob: Job? = null

    override fun getTheme(): Int {
        return R.style.DidomiFullscreen
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // With both off, the dialog closes only through dismiss.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            (window as? android.view.Window)?.setBackgroundDrawable(
                InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0)
            )
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so model and uiProvider are set before any later
        // lifecycle step uses them.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
        activityListener = activity as? VendorsFragmentListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.didomi_fragment_vendors, parent, false)

        // A new adapter is built for each view, so state held only in the adapter does not survive
        // view recreation.
        adapter = VendorsAdapter(model)
        adapter.setListener(vendorsListener)

        // Load the vendors
        model.loadVendors()

        vendorsRecyclerView = view.findViewById(R.id.vendors_recycler_view)
        val layoutManager = CenterLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)

        vendorsRecyclerView.setHasFixedSize(true)
        vendorsRecyclerView.layoutManager = layoutManager
        vendorsRecyclerView.adapter = adapter

        // Rows of view type -3 are the header rows
        vendorsRecyclerView.addItemDecoration(
            StickyHeaderDecoration(vendorsRecyclerView, isHeaderPredicate = { position ->
                adapter.getItemViewType(position) == -3
            })
        )

        // With no item animator, refreshed rows change at once without a change animation.
        vendorsRecyclerView.itemAnimator = null
        adapter.reloadItems()
        // Syncs the select-all control with the model once the items are loaded.
        refreshSelectAll()

        return view
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, while viewLifecycleOwner is still available, and drops
        // the observers added in onViewCreated.
        model.vendorConsentLiveData.removeObservers(viewLifecycleOwner)
        model.vendorLegIntLiveData.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onDetach() {
        activityListener = null
        super.onDetach()
    }

    override fun onPause() {
        foregroundJob?.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // The returned Job is kept, so collection stops in onPause and the dialog is only
        // dismissed by emissions while resumed.
        foregroundJob = observe(uiProvider.preferencesVisibleFlow) { visible ->
            if (!visible) {
                dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are bound to the view lifecycle, so they are added again each time the
        // view is recreated.
        model.vendorConsentLiveData.observe(viewLifecycleOwner) { onVendorToggled(it) }
        model.vendorLegIntLiveData.observe(viewLifecycleOwner) { onVendorLegIntToggled(it) }
    }

    private fun onVendorToggled(toggle: DidomiToggle.State?) {
        // Emissions that arrive while the model reports an update in progress are ignored.
        if (model.isUpdating) {
            return
        }

        // Returns when no vendor is selected; a selected value of another type would make the cast
        // throw.
        val vendor = model.selectedVendorLiveData.value as Vendor? ?: return
        // The state is applied only if the model allows consent changes for this vendor, and a
        // null state is skipped.
        if (model.canToggleVendorConsent(vendor)) {
            toggle?.let { updateVendorConsent(vendor, it) }
        }
    }

    private fun onVendorLegIntToggled(toggle: DidomiToggle.State?) {
        if (model.isUpdating) {
            return
        }

        val vendor = model.selectedVendorLiveData.value as Vendor? ?: return
        if (model.canToggleVendorLegInt(vendor)) {
            toggle?.let { updateVendorLegInt(vendor, it) }
        }
    }

    private fun updateVendorConsent(vendor: Vendor, toggleState: DidomiToggle.State) {
        model.applyVendorConsent(vendor, toggleState)
        adapter.refreshVendor(vendor)
        // A consent change can alter whether all vendors are selected, so the select-all control
        // is read again from the model.
        refreshSelectAll()
    }

    private fun updateVendorLegInt(vendor: Vendor, toggleState: DidomiToggle.State) {
        model.applyVendorLegInt(vendor, toggleState)
        // Only the row is refreshed here; the select-all control is left as it is.
        adapter.refreshVendor(vendor)
    }

    fun openVendorDetail() {
        // Clears the adapter's loading flag before the detail screen is shown over the list.
        adapter.setLoading(false)
        // The detail fragment goes into main_content through the child fragment manager and onto
        // its back stack, so it can be popped again.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.fragment_enter,
                R.anim.fragment_exit,
                R.anim.fragment_pop_enter,
                R.anim.fragment_pop_exit
            )
            .add(R.id.main_content, VendorLegIntFragment())
            .addToBackStack("TVVendorDetailFragment")
            .commit()
    }

    /**
     * The listener is told before super.dismiss runs.
     */
    override fun dismiss() {
        activityListener?.onVendorsDismissed()
        super.dismiss()
    }

    private fun refreshSelectAll() {
        val allSelected = model.isAllVendorsSelected
        // The flag comes from the model each time, so the adapter mirrors the model instead of
        // keeping its own count.
        adapter.setSelectAll(allSelected)
    }

    override fun showLoading() {
        adapter.setLoading(true)
        // Items are reloaded with the loading flag set, and then the saved scroll position is
        // applied.
        adapter.reloadItems()
        // Restore the saved scroll position on the UI thread
        requireActivity().runOnUiThread {
            scrollToSavedPosition()
        }
    }

    private fun scrollToSavedPosition() {
        // scrollToPosition only brings the saved position into view; it does not restore an offset
        // within that row.
        vendorsRecyclerView.scrollToPosition(model.savedScrollPosition)
    }

    companion object
}
