package app.consent2

import io.didomi.sdk.Didomi
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType
import io.didomi.sdk.view.mobile.DidomiToggle
import android.content.Context
import android.view.View

/**
 * Fragment for displaying legitimate interest vendor details
 * Manages vendor legitimate interest preferences
 */
internal class VendorLegIntFragment : VendorDetailFragment2() {

    /**
     * Update the UI
     */
    override fun bindListeners() {
        titleView?.text = model.labels.legIntTitle.uppercase(model.labels.locale)
    }

    /**
     * Update the UI
     */
    override fun bindSwitch() {
        linkView?.setText(model.legIntDataSharingDetails)
    }

    /**
     * Update the UI
     */
    override fun bindExtra() {
        dividerView?.visibility = View.GONE
        checkBox?.setOnClickListener { onToggleClick(it) }
        val state = model.toggleState.value
        if (state != null) {
            // The box is checked whenever the state is anything other than
            // DidomiToggle.State.ENABLED. A null state leaves the box as it was.
            checkBox?.isChecked = state != DidomiToggle.State.ENABLED
        }
        // The description follows the box state just set, using the same rule as onToggleClick.
        descriptionView?.text = (if (checkBox?.isChecked == true) model.legIntDescriptionEnabled else model.legIntDescriptionDisabled)
        subtitleView?.text = model.openSubtitle
        containerView?.setOnClickListener { onReadMoreClick(it) }
    }

    /**
     * Injects the dependencies before attaching.
     */
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so injected members are already set when the base
        // class attach steps run.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override val legalType: TVVendorLegalType
        /**
         * Get the vendor legal type
         * @return [TVVendorLegalType] value
         */
        get() = TVVendorLegalType.LEGINT

    /**
     * Called when the user clicks on the toggle button
     * @param view [View] instance
     */
    private fun onToggleClick(view: View) {
        // The box has already toggled itself before this listener runs. A missing box counts as unchecked.
        model.toggleStateFromVendor = (checkBox?.isChecked ?: false)
        descriptionView?.text = if (checkBox?.isChecked == true) model.legIntDescriptionEnabled else model.legIntDescriptionDisabled
    }

    /**
     * Called when the user clicks on the subtitle
     * @param view [View] instance
     */
    private fun onReadMoreClick(view: View) {
        // performClick toggles the box and then runs the listener, exactly as a direct tap on it
        // would.
        checkBox?.performClick()
    }
}
