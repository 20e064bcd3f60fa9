/*
 * Runs the search screen. It binds the search view model to the layout and, once the view exists,
 * gives it style, strings, a primary colour and the home layout, then acts as the model's view
 * callbacks. Contact, share, link and action requests go to the host kept from onAttach, while
 * keyboard-hiding callbacks are handled here. onDestroy clears the host, after which forwarded
 * requests are dropped.
 */
package ui.search

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding2.FragmentSearchBinding
import app.content.AppContentManager
import app.content.viewModels
import app.share.ActivityHelper
import app.share.SearchConfig
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.fragment.search.SearchFragmentVM
import veltario.model.BeltAction
import veltario.model.BeltItem
import logging.Logger
import actions.DialAction
import actions.Email
import actions.ShareTask
import host.SearchFragmentHost
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import theme.ThemeColor

class SearchFragment : BaseSearchFragment(R.layout.fragment_search), SearchFragmentVM.View {

    // VM
    private val viewModel by viewModels<SearchFragmentVM>()

    // Binding
    private val binding by FragmentViewBindingProperty<FragmentSearchBinding>()
    override fun bindViewModel(vm: SearchFragmentVM) {
        binding.viewModel = vm
        // Uses the view's lifecycle owner so LiveData-driven bindings stop updating once the view
        // is destroyed, even if the fragment itself remains.
        binding.lifecycleOwner = viewLifecycleOwner

        // Hide the keyboard when the list scroll state changes
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // This runs on every scroll state change, idle included, so the keyboard closes as
                // soon as the user starts dragging the list.
                ActivityHelper.hideKeyboard(requireActivity())
            }
        })

    }

    // Listener
    private var listener: SearchFragmentHost? = null

    // Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that is not a host is only logged, and listener stays null, so every
            // forwarding method below does nothing.
            listener = context as SearchFragmentHost
        } catch (e: ClassCastException) {
            Logger.d(
                this,
                "${context.javaClass.simpleName} must implement ${SearchFragmentHost::class.java.simpleName}"
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, the null-safe forwarding calls fall through instead of reaching a destroyed
        // host.
        listener = null
    }

    // View lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setViewCallbacks(this)
        val style = AppContentManager.style
        viewModel.style = style
        viewModel.strings = LanguagesFeedRepo.strings
        // If the style has no primary background colour, black is used, so the view model always
        // gets a colour.
        viewModel.primaryColor = ThemeColor(style.primaryBackgroundColor ?: "#000000")
        // setup is called last, after style, strings and primaryColor are assigned, so those
        // values are already set when it runs.
        viewModel.setup(
            layoutType = AppContentManager.homeLayout,
            pageIndexer = SearchConfig
        )
    }

    // Search View Callback
    override fun closeSearch() {
        ActivityHelper.hideKeyboard(requireActivity())
    }

    // Shared helper interfaces
    override fun callNumber(telephone: DialAction) {
        listener?.callNumber(telephone)
    }

    override fun sendText(telephone: DialAction) {
        listener?.sendText(telephone)
    }

    override fun shareText(shareTask: ShareTask) {
        listener?.shareText(shareTask)
    }

    override fun sendEmail(email: Email) {
        listener?.sendEmail(email)
    }

    override fun openUrl(url: String) {
        listener?.openUrl(url)
    }

    override fun showActions(
        metadata: BeltItem,
        actions: List<BeltAction>
    ) {
        // The item and its action list go to the host unchanged.
        listener?.showActions(metadata, actions)
    }

    override fun showMore() {
        // Showing more only hides the keyboard here, and nothing is forwarded to the host.
        ActivityHelper.hideKeyboard(requireActivity())
    }
}
