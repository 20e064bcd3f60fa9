// Stand-in for the consent SDK's notice and preferences screens (io.didomi.sdk:android, not served
// here), in the package app/consent2 names them from (ConsentNoticeManager shows them). The notice
// says NoticeStrings' texts with Agree, Disagree and Learn more; the preferences list the
// configuration's purposes, each with a DidomiToggle, keep the pending choices in ConsentState and
// save them through Didomi (TcfConsentManager).
package app.consent2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.templateapp.R
import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.view.mobile.DidomiToggle

/** Binds the notice's texts and buttons (the layout didomi_fragment_notice). */
private fun bindNotice(view: View, dialog: DialogFragment) {
    val didomi = Didomi.getInstance()
    val texts = didomi.translations
    view.findViewById<TextView>(R.id.didomi_notice_text).text = texts.getTranslation(NoticeStrings.bannerMessageKey)
    view.findViewById<Button>(R.id.didomi_notice_agree).apply {
        text = texts.getTranslation(NoticeStrings.agreeCloseKey)
        setOnClickListener { dialog.dismiss(); didomi.setUserAgreeToAll() }
    }
    view.findViewById<Button>(R.id.didomi_notice_disagree).apply {
        text = texts.getTranslation("disagree_close")
        setOnClickListener { dialog.dismiss(); didomi.setUserDisagreeToAll() }
    }
    view.findViewById<Button>(R.id.didomi_notice_learn_more).apply {
        text = texts.getTranslation(NoticeStrings.learnMoreKey)
        setOnClickListener { didomi.showPreferences(dialog.requireActivity()) }
    }
}

class ConsentBottomSheetFragment : BaseBottomSheetDialog() {

    override fun getColorScheme(): ThemeProvider = ThemeProvider(requireContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.didomi_fragment_notice, container, false).also { bindNotice(it, this) }

    companion object {
        const val TAG = "io.didomi.dialog.CONSENT_BOTTOM"

        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) == null) ConsentBottomSheetFragment().show(fragmentManager, TAG)
        }
    }
}

class ConsentPopupFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.didomi_fragment_notice, container, false).also { bindNotice(it, this) }

    companion object {
        const val TAG = "io.didomi.dialog.CONSENT_POPUP"

        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) == null) ConsentPopupFragment().show(fragmentManager, TAG)
        }
    }
}

class ConsentPreferencesDialogFragment : DialogFragment() {

    private val state = ConsentState.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DidomiFullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val didomi = Didomi.getInstance()
        val view = inflater.inflate(R.layout.didomi_fragment_preferences, container, false)
        val purposes = didomi.vendorRepository.allPurposes().sortedBy { it.id }
        // The pending choices start from the saved ones; a purpose never chosen starts on.
        state.reset()
        state.loadToken(didomi.consentManager.consentToken, false, purposes, null)
        purposes.filter { p -> state.getDisabledPurposes().none { it.id == p.id } }.forEach { state.enablePurpose(it) }
        view.findViewById<TextView>(R.id.didomi_preferences_title).text =
            didomi.translations.getTranslatedText("preferences.content.title")
        view.findViewById<RecyclerView>(R.id.didomi_purposes_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = PurposesAdapter(purposes)
        }
        view.findViewById<Button>(R.id.didomi_preferences_vendors).setOnClickListener {
            VendorsFragment().show(parentFragmentManager, VENDORS_TAG)
        }
        view.findViewById<Button>(R.id.didomi_preferences_save).apply {
            text = didomi.translations.getTranslatedText("preferences.content.save")
            setOnClickListener {
                dismiss()
                didomi.saveChoices(state.getEnabledPurposes().toSet(), state.getDisabledPurposes().toSet())
                parentFragmentManager.findFragmentByTag(ConsentBottomSheetFragment.TAG)?.let { (it as DialogFragment).dismiss() }
                parentFragmentManager.findFragmentByTag(ConsentPopupFragment.TAG)?.let { (it as DialogFragment).dismiss() }
            }
        }
        return view
    }

    private inner class PurposesAdapter(private val purposes: List<Purpose>) : RecyclerView.Adapter<PurposeHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            PurposeHolder(LayoutInflater.from(parent.context).inflate(R.layout.didomi_item_purpose, parent, false))

        override fun getItemCount() = purposes.size

        override fun onBindViewHolder(holder: PurposeHolder, position: Int) {
            val purpose = purposes[position]
            holder.name.text = purpose.name
            holder.description.text = purpose.description
            holder.toggle.setCallback(null)
            holder.toggle.setState(
                if (state.getEnabledPurposes().any { it.id == purpose.id }) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED
            )
            holder.toggle.setCallback { _, toggled ->
                if (toggled == DidomiToggle.State.ENABLED) state.enablePurpose(purpose) else state.disablePurpose(purpose)
            }
        }
    }

    private class PurposeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.didomi_purpose_name)
        val description: TextView = view.findViewById(R.id.didomi_purpose_description)
        val toggle: DidomiToggle = view.findViewById(R.id.didomi_purpose_toggle)
    }

    companion object {
        const val TAG = "io.didomi.dialog.PREFERENCES"
        const val VENDORS_TAG = "io.didomi.dialog.VENDORS"

        /**
         * startOnVendorsView is ignored in this stub, so the preferences always open on the
         * purposes list, whereas the Didomi SDK, when asked for its vendors view, opens directly
         * on the vendor list.
         */
        fun show(fragmentManager: FragmentManager, startOnVendorsView: Boolean) {
            if (fragmentManager.findFragmentByTag(TAG) == null) ConsentPreferencesDialogFragment().show(fragmentManager, TAG)
        }
    }
}
