package search

import androidx.core.os.bundleOf
import app.base.BaseFragment
import com.renvolia.templateapp.R

/**
 * The on-demand search page OnDemandActivity shows for a query, within one feed when feedId is
 * given. Its list and results belong to the on-demand search job.
 */
class SearchFragment : BaseFragment(R.layout.fragment_on_demand_search) {
    companion object {
        fun newInstance(query: String, feedId: String?) = SearchFragment().apply {
            arguments = bundleOf("query" to query, "feed_id" to feedId)
        }
    }
}
