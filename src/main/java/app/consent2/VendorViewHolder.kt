/*
 * Binds vendor consent toggles and drives a bulk toggle that sets one state for all vendors.
 * setVendor clears a toggle's callback and animation, then shows either the aggregate state when
 * no vendor is given or the vendor's own state, with a callback that reports changes to the model
 * and listener. handleBulkActionChange cycles the aggregate state through the model and then
 * notifies the listener.
 */
package app.consent2

import android.view.View
import io.didomi.sdk.Vendor
import io.didomi.sdk.view.mobile.DidomiToggle

/**
 * A base view holder for vendor rows with a consent toggle.
 */
abstract class VendorViewHolder(
    itemView: View,
    model: ConsentModel,
    themeProvider: ThemeProvider,
    listener: ClickEvents.ClickListener
) : ConsentViewHolder(itemView, model, themeProvider, listener) {

    /**
     * Set by the toggle callback and read on the next bind to flag that vendor for accessibility,
     * then cleared.
     */
    private var selectedVendorId: String? = null

    private val itemHeight by lazy {
        itemView.resources.getDimension(Dimens.headerHeight)
    }

    /**
     * ENABLED or DISABLED when the model reports all vendors in that state, otherwise UNKNOWN.
     */
    private fun getToggleState(): DidomiToggle.State =
        when {
            getModel().areAllVendorsEnabled() -> DidomiToggle.State.ENABLED
            getModel().areAllVendorsDisabled() -> DidomiToggle.State.DISABLED
            else -> DidomiToggle.State.UNKNOWN
        }

    /**
     * Moves all vendors to the state that follows [state]:
     * disabled to unknown, unknown to enabled, enabled to disabled.
     */
    protected fun handleBulkActionChange(state: DidomiToggle.State = getToggleState()) {
        // This is a companion flag, so every holder instance shares it.
        bulkActionInProgress = true
        val updatedState = when (state) {
            DidomiToggle.State.ENABLED -> DidomiToggle.State.DISABLED
            DidomiToggle.State.DISABLED -> DidomiToggle.State.UNKNOWN
            DidomiToggle.State.UNKNOWN -> DidomiToggle.State.ENABLED
        }

        getModel().setBulkActionState(updatedState)
        getModel().updateAllVendorsState(updatedState)

        getListener().onBulkActionChanged()
    }

    /**
     * Bind a single vendor toggle (consent switch) within the holder.
     */
    protected fun setVendor(
        vendorToggle: DidomiToggle,
        position: Int,
        vendor: Vendor?,
        contentDescription: String? = null
    ) {

        // Turning animation off and removing the old callback before setState keeps a recycled
        // holder from animating or firing the previous vendor's callback.
        vendorToggle.setAnimate(false)

        vendorToggle.setCallback(null)

        if (vendor == null) {
            vendorToggle.setClickable(false)
            vendorToggle.setState(getToggleState())
            vendorToggle.setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
            )
        } else {
            vendorToggle.setClickable(true)

            val hasMiddleState = getModel().shouldShowMiddleState(vendor)
            vendorToggle.setHasMiddleState(hasMiddleState)

            vendorToggle.setState(getModel().getVendorState(vendor))

            vendorToggle.setCallback(object : DidomiToggle.Callback {
                override fun onStateChange(toggle: DidomiToggle, state: DidomiToggle.State) {

                    // When the row is visible enough, a change drives the bulk cycle and rebinds
                    // this toggle; otherwise it updates only this vendor and reports its position.
                    if (isVisibleEnough(itemView)) {
                        handleBulkActionChange(getToggleState())
                        setVendor(vendorToggle, position, vendor, contentDescription)
                    } else {
                        getModel()
                            .onVendorToggleChanged()

                        getModel()
                            .updateVendorState(vendor, state)

                        selectedVendorId = vendor.id

                        getListener()
                            .onVendorChanged(position)
                    }
                }
            })

            // The label arrays are indexed by the state ordinal, so they must follow the enum
            // order.
            vendorToggle.applyAccessibility(
                contentDescription,
                getModel().getToggleAccessibility().getActionLabels()[vendorToggle.state.ordinal],
                getModel().getToggleAccessibility().getStateLabels()[vendorToggle.state.ordinal],
                selectedVendorId == vendor.id,
                position = position
            )

            if (selectedVendorId != null) {
                selectedVendorId = null
            }

            vendorToggle.setImportantForAccessibility(
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            )
        }

        vendorToggle.setVisibility(
            View.VISIBLE
        )

        // Animation is re-enabled after the state set above has been applied, so that state shows
        // without animating.
        vendorToggle.post {
            enableAnimation(
                vendorToggle
            )
        }
    }

    /**
     * Example: itemHeight 100, top 20 and height 100 give 20 + 60 = 80 < 100, so the result is
     * true when the bulk action is visible.
     */
    protected fun isVisibleEnough(view: View): Boolean =
        getModel().isBulkActionVisible() &&
                (view.top + view.height * 0.6 < itemHeight)

    private fun enableAnimation(vendorToggle: DidomiToggle) =
        vendorToggle.setAnimate(true)

    companion object {
        var bulkActionInProgress = false
    }
}
