package uninstall

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.consent.BaseConsentFragment
import com.renvolia.templateapp.R
import com.renvolia.templateapp.consent.viewmodel.fragment.privacypolicyuninstall.PrivacyPolicyUninstallFragmentVM

/** Shown after a first decline of the privacy policy: the app can't be used without it; a second decline closes the app. */
class PrivacyPolicyUninstallFragment : BaseConsentFragment(R.layout.fragment_privacy_policy_uninstall),
    PrivacyPolicyUninstallFragmentVM.View {

    private val viewModel by viewModels<PrivacyPolicyUninstallFragmentVM>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setView(this)
        viewModel.load()
    }
}
