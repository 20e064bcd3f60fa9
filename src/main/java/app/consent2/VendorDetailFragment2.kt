/*
 * Base TV fragment for a single vendor's detail page. onCreateView inflates the layout and stores
 * each view in a nullable field. It then binds the vendor name and the read-more button itself and
 * leaves listeners, switch and extra content to subclass hooks, which use the protected views. The
 * button opens VendorReadMoreFragment with legalType, and onDestroyView clears every view
 * reference.
 */
package app.consent2

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import io.didomi.sdk.Vendor
import io.didomi.sdk.vendors.ctv.model.TVVendorLegalType
import io.didomi.sdk.view.ctv.DidomiTVSwitch

abstract class VendorDetailFragment2 : Fragment() {
    /**
     * Not assigned here. It must be set before onCreateView, because bindVendorName and bindButton
     * read it.
     */
    lateinit var model: ConsentModel
    private var vendorNameView: TextView? = null
    /**
     * Subclasses can read these views but only this class assigns them. They are null before
     * onCreateView and after onDestroyView.
     */
    protected var titleView: TextView? = null
        private set
    protected var linkView: TextView? = null
        private set
    protected var checkBox: AppCompatCheckBox? = null
        private set
    protected var containerView: View? = null
        private set
    protected var subtitleView: TextView? = null
        private set
    protected var descriptionView: TextView? = null
        private set
    protected var dividerView: View? = null
        private set
    protected var switch: DidomiTVSwitch? = null
        private set
    protected var headerView: TextView? = null
        private set
    protected var footerView: TextView? = null
        private set
    private var button: Button? = null

    /**
     * Passed to the read-more screen as a string, which parses it back with valueOf.
     */
    abstract val legalType: TVVendorLegalType

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(Layouts.fragmentVendorDetail, parent, false)
        vendorNameView = view.findViewById(ResourceIds.vendorName)
        titleView = view.findViewById(ResourceIds.title)
        linkView = view.findViewById(ResourceIds.link)
        containerView = view.findViewById(ResourceIds.container)
        checkBox = view.findViewById(ResourceIds.checkBox)
        subtitleView = view.findViewById(ResourceIds.subtitle)
        descriptionView = view.findViewById(ResourceIds.description)
        dividerView = view.findViewById(ResourceIds.divider)
        switch = view.findViewById(ResourceIds.switchView)
        headerView = view.findViewById(ResourceIds.header)
        footerView = view.findViewById(ResourceIds.footer)
        button = view.findViewById(ResourceIds.button)
        // Runs after all lookups so each bind step and hook finds its views. The hooks run in the
        // order listeners, switch, extra, with the button bound between switch and extra.
        bindVendorName()
        bindListeners()
        bindSwitch()
        bindButton()
        bindExtra()
        return view
    }

    private fun bindButton() {
        button?.apply {
            text = model.readMoreLabel()
            setOnClickListener {
                showAdditionalInfo()
            }
            // Only the key-up of DPAD_CENTER opens the read-more screen and is consumed. Key-down
            // and other keys return false and reach the button's normal handling.
            setOnKeyListener { _, keyCode, event ->
                return@setOnKeyListener when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_CENTER -> {
                        return@setOnKeyListener when (event.action) {
                            KeyEvent.ACTION_UP -> {
                                showAdditionalInfo()
                                true
                            }
                            else -> false
                        }
                    }
                    else -> false
                }
            }
        }
    }

    private fun showAdditionalInfo() {
        val fragment = VendorReadMoreFragment()
        val args = Bundle()
        args.putString("DATA_PROCESSING_TYPE", legalType.toString())
        fragment.arguments = args
        // Replaces the content of the shared container and pushes the change onto the back stack,
        // so Back returns to this detail page with the pop animations.
        parentFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                AnimatorIds.enterAnim,
                AnimatorIds.exitAnim,
                AnimatorIds.popEnterAnim,
                AnimatorIds.popExitAnim
            )
            .replace(
                ResourceIds.fragmentContainer,
                fragment
            )
            .addToBackStack(
                "io.didomi.dialog.TV_VENDOR_ADDITIONAL_INFO_FRAGMENT"
            )
            .commit()
    }

    /**
     * The fragment can outlive its view while on the back stack, so the references are dropped
     * rather than keeping the old view tree.
     */
    override fun onDestroyView() {
        vendorNameView = null
        titleView = null
        linkView = null
        containerView = null
        subtitleView = null
        checkBox = null
        descriptionView = null
        dividerView = null
        switch = null
        headerView = null
        footerView = null
        button = null
        super.onDestroyView()
    }

    private fun bindVendorName() {
        vendorNameView?.apply {
            // A null value leaves the name text null.
            val state = model.selectedVendor().value as Vendor?
            text = state?.name
        }
    }

    abstract fun bindSwitch()

    abstract fun bindListeners()

    abstract fun bindExtra()
}
