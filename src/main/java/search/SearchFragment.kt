/*
 * Runs on-demand searches and shows their results in a child fragment. A query comes from the
 * submitted text or from the arguments; each search launches on searchScope, waits for
 * SearchRepo.search, then puts a new OnDemandSearchResultFragment in the results container, which
 * reads what the search left in SearchRepo. The scope lives with the view: made in onViewCreated,
 * cancelled in onDestroyView.
 */
package search

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import app.base.BaseFragment
import app.binding2.FragmentOnDemandSearchBinding
import app.search.SearchRepo
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The on-demand search page (the ON_DEMAND_SEARCH destination; OnDemandActivity shows it for a
 * query): a search field, and under it the episodes that match the query submitted
 * ([OnDemandSearchResultFragment]).
 */
class SearchFragment : BaseFragment(R.layout.fragment_on_demand_search) {

    private val binding: FragmentOnDemandSearchBinding by FragmentViewBindingProperty()

    /**
     * Replaced in onViewCreated, since a scope cancelled with the previous view cannot launch
     * again.
     */
    private var searchScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        binding.searchField.queryHint = LanguagesFeedRepo.strings.podcast_search_placeholder
        binding.searchField.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A null query returns false, leaving the submit to the SearchView.
                search(query ?: return false)
                return true
            }

            // False on every change: searches run only on submit.
            override fun onQueryTextChange(newText: String?) = false
        })
        arguments?.getString(KEY_QUERY)?.let {
            // submit false keeps the listener from firing, so the search below runs once.
            binding.searchField.setQuery(it, false)
            search(it)
        }
    }

    override fun onDestroyView() {
        // Cancelled first, so no search still waiting goes on to touch the view.
        searchScope.cancel()
        super.onDestroyView()
    }

    private fun search(query: String) {
        searchScope.launch {
            SearchRepo.search(query)
            // The fragment may have lost its view while the search was suspended.
            if (isAdded && view != null) {
                // commitNow attaches the results at once; each search puts in a new fragment in
                // place of the last.
                childFragmentManager.beginTransaction().replace(R.id.od_search_results, OnDemandSearchResultFragment()).commitNow()
            }
        }
    }

    companion object {
        private const val KEY_QUERY = "query"

        fun newInstance(query: String?, feedId: String? = null) = SearchFragment().apply {
            arguments = bundleOf(KEY_QUERY to query, "feed_id" to feedId)
        }
    }
}
