/*
 * Shows the privacy policy screen and opens its links either in the system browser or in an in-app
 * web view activity. The PrivacyPolicyFragmentVM is read through viewModelLazy. That lazy gets its
 * store, factory and creation extras from three provider objects, and all three read one shared
 * ownerLazy that resolves to this fragment. onViewCreated wires the view model up: it registers
 * this fragment as its view callbacks, hands it the current language strings and then calls load.
 */
package app.consent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.view.activity.webview.WebViewActivity as AIMTVWebViewActivity
import com.renvolia.templateapp.consent.viewmodel.fragment.privacypolicy.PrivacyPolicyFragmentVM
import com.renvolia.templateapp.core.FragmentAIMViewModelLazy
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import databinding.FragmentPrivacyPolicyBinding
import kotlin.LazyThreadSafetyMode
import app.services.PlayServicesChecker

class PrivacyPolicyFragment : BaseConsentFragment(R.layout.fragment_privacy_policy),
    PrivacyPolicyFragmentVM.View {

    val binding: FragmentPrivacyPolicyBinding by FragmentViewBindingProperty<FragmentPrivacyPolicyBinding>()
    /**
     * Resolves to this fragment cast to ViewModelStoreOwner, computed once and shared by the
     * store, factory and extras providers; NONE skips locking, so it must be first read from a
     * single thread.
     */
    private val ownerLazy: Lazy<ViewModelStoreOwner> = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelStoreOwnerProvider(FragmentProvider(this))()
    }

    /**
     * The providers are passed as function objects, so none of them touches ownerLazy until the
     * view model is actually resolved.
     */
    private val viewModelLazy = FragmentAIMViewModelLazy(
        fragment = this,
        viewModelClass = PrivacyPolicyFragmentVM::class,
        storeProducer = ViewModelStoreProvider(ownerLazy),
        factoryProducer = DefaultFactoryProvider(this, ownerLazy),
        extrasProducer = CreationExtrasProvider(
            fallback = null,
            ownerLazy = ownerLazy
        )
    )

    private val viewModel: PrivacyPolicyFragmentVM
        get() = viewModelLazy.value

    /**
     * Hands the view model to the generated binding so layout expressions can read it.
     */
    override fun bindViewModel(vm: PrivacyPolicyFragmentVM) {
        binding.setVm(vm)
    }

    /**
     * An empty url or a detached fragment returns without doing anything; title is not passed to
     * either intent.
     */
    override fun openWebPage(url: String, title: String) {
        if (activity ==null) return
        if (url.isEmpty()) return
        // A null context short-circuits before requireContext, which would otherwise throw; in
        // that case, or when Play Services is missing, the url goes to any app handling
        // ACTION_VIEW.
        if ((context == null || !PlayServicesChecker.isAvailable(requireContext()))) {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(browserIntent)
        } else {
            // Otherwise the in-app WebViewActivity receives the url under the "web_url" extra.
            val webViewIntent = Intent(activity, AIMTVWebViewActivity::class.java)
            webViewIntent.putExtra("web_url", url)
            startActivity(webViewIntent)
        }
    }

    /**
     * Standard fragment lifecycle method to provide access to the Android layout [View] object and inject the [mvvm.BaseViewModel] viewCallback
     * interface.
     *
     * @param view The Android layout view created and returned by the SDK layout inflater.
     * @param savedInstanceState The cached state of this fragment when recreated after being destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Callbacks and strings are set before load() so that load runs with both already in
        // place.
        viewModel.setViewCallbacks(this)
        viewModel.strings = LanguagesFeedRepo.strings
        viewModel.load()
    }

    private class FragmentProvider(
        private val fragment: Fragment
    ) : () -> Fragment {
        override fun invoke(): Fragment = fragment
    }

    private class ViewModelStoreOwnerProvider(
        private val owner: () -> Fragment
    ) : () -> ViewModelStoreOwner {
        /**
         * The cast succeeds for any androidx Fragment, because Fragment implements
         * ViewModelStoreOwner.
         */
        override fun invoke(): ViewModelStoreOwner = owner() as ViewModelStoreOwner
    }

    private class ViewModelStoreProvider(
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
    }

    private class DefaultFactoryProvider(
        private val fragment: Fragment,
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            // Fragment also implements HasDefaultViewModelProviderFactory, so the owner's factory
            // is normally used; the fragment's own factory covers an owner that lacks one.
            val factoryPromise = (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory

            return factoryPromise ?: fragment.defaultViewModelProviderFactory
        }
    }

    private class CreationExtrasProvider(
        private val fallback: (() -> CreationExtras?)?,
        private val ownerLazy: Lazy<ViewModelStoreOwner>
    ) : () -> CreationExtras {
        override fun invoke(): CreationExtras {
            // This fragment passes a null fallback, so this step is skipped and the owner's
            // default extras are used, or CreationExtras.Empty when the owner has none.
            fallback?.invoke()?.let { return it }

            val extrasCandidate = (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras

            return extrasCandidate ?: CreationExtras.Empty
        }
    }
}
