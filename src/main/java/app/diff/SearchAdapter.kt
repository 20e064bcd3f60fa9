/*
 * Shows one row per search feature, each row holding its own SearchVM and a nested RecyclerView
 * inflated from one of three theme layouts. onBindViewHolder creates a view model for the row's
 * feature and records it against the holder. On the first bind it subscribes once to all six
 * SearchRepo result streams, so any change refreshes the visibility of every recorded view model.
 * As the SearchView of each view model, the adapter forwards row actions to searchListCallback,
 * which release clears along with context and owner.
 */
package app.diff

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseRecyclerView
import app.binding2.SearchThemeOneBinding
import app.binding2.SearchThemeThreeBinding
import app.binding2.SearchThemeTwoBinding
import actions.DialAction
import actions.Email
import app.content.ViewModelProvision
import app.transitions.PlayerSource
import com.renvolia.templateapp.R.layout as LayoutIds
import app.search.SearchRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.adapter.search.SearchVM
import veltario.model.BeltAction
import veltario.model.BeltItem

/**
 * features is the row list and is replaced as a whole by updateList; layout chooses the row
 * binding in onCreateViewHolder and is passed to each view model's setup.
 */
class SearchAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val layout: Startup.LayoutType,
    private val style: Styles.Style,
    private var features: List<SearchRepo.SearchFeature>,
    private var searchListCallback: SearchListCallback?
)
    : BaseRecyclerView.Adapter<SearchAdapter.BaseViewHolder>(),
    SearchVM.SearchView
{
    // Throws IndexOutOfBoundsException for a position outside features.
    private fun getItem(position: Int): SearchRepo.SearchFeature {
        return features[position]
    }

    override fun getItemCount(): Int = features.size

    // The diff is computed against the old list first. features is swapped before
    // dispatchUpdatesTo because the notifications it sends make RecyclerView read rows through
    // getItem, which must already see the new list.
    public fun updateList(newList: List<SearchRepo.SearchFeature>) {
        val diffResult = DiffUtil.calculateDiff(FeatureDiffCallback(newList, features))
        features = newList
        diffResult.dispatchUpdatesTo(this)
    }

    // Read at scroll time by the row scroll listeners, so after release they get null and forward
    // nothing.
    public fun getCallback(): SearchListCallback? {
        return searchListCallback
    }

    // View model currently bound to each holder. Rebinding a holder replaces its entry.
    private val boundViewModels = HashMap<BaseViewHolder, SearchVM>()
    // Set once the six stream observers exist, so later binds add no duplicates; it stays false
    // while lifecycleOwner is null.
    private var observing = false

    // Runs on every emission of any stream; a rebound holder has already replaced its old entry,
    // so each holder's current view model is refreshed once.
    private fun updateBoundVisibility() {
        boundViewModels.values.forEach { it.updateVisibility() }
    }

    // Ties all six result streams to the bound row view models, so any new results refresh their
    // visibility. The six observers are added once and end only when lifecycleOwner is
    // destroyed. After release the owner is null and nothing new is observed.
    private fun bindLiveData(vm: SearchVM) {
        // Streams are already observed, so only the new view model needs its visibility brought up
        // to date.
        if (observing) {
            vm.updateVisibility()
            return
        }
        lifecycleOwner?.apply {
            observing = true

            SearchRepo.stationResults
                .observe(this) {
                    updateBoundVisibility()
                }

            SearchRepo.trackResults
                .observe(this) {
                    updateBoundVisibility()
                }

            SearchRepo.feedResults
                .observe(this) {
                    updateBoundVisibility()
                }

            SearchRepo.episodeResults
                .observe(this) {
                    updateBoundVisibility()
                }

            SearchRepo.newsResults
                .observe(this) {
                    updateBoundVisibility()
                }

            SearchRepo.videoResults
                .observe(this) {
                    updateBoundVisibility()
                }
        }
    }

    // Each SearchView callback passes straight to searchListCallback and does nothing once release
    // has nulled it.
    override fun onNewsClick(item: NewsItem) {
        searchListCallback?.onNewsClick(item)
    }

    // Track clicks reach the callback as onShare.
    override fun onTrackClick(track: TrackType) {
        searchListCallback?.onShare(track)
    }

    override fun onYouTubeClick(youTubeItem: YouTubeItem) {
        searchListCallback?.onYouTubeClick(youTubeItem)
    }

    override fun onFeedClick(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {
        searchListCallback?.onFeedClick(channel, feature)
    }

    override fun onStationClick(station: Startup.Station, source: PlayerSource?) {
        searchListCallback?.onStationClick(station, source)
    }

    override fun showFeature(feature: Startup.Station.Feature?) {
        searchListCallback?.showFeature(feature)
    }

    // Metadata and its actions are forwarded as showActions.
    override fun showMetadata(metadata: BeltItem, actions: List<BeltAction>) {
        searchListCallback?.showActions(metadata, actions)
    }

    override fun onEmailClick(email: Email) {
        searchListCallback?.onEmailClick(email)
    }

    override fun onPhoneClick(telephone: DialAction) {
        searchListCallback?.onPhoneClick(telephone)
    }

    override fun onPhoneAction(telephone: DialAction) {
        searchListCallback?.onPhoneAction(telephone)
    }

    // Links are forwarded as onOpenLink.
    override fun openUrl(url: String) {
        searchListCallback?.onOpenLink(url)
    }

    override fun onRefresh() {
        searchListCallback?.onRefresh()
    }

    override fun release() {
        context = null
        lifecycleOwner = null
        searchListCallback = null
    }

    // viewType is not used. THEME_THREE and THEME_TWO get their own layouts, and every other
    // layout type gets search_theme_one; the same scroll listener is attached in each case.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        when (layout) {
            Startup.LayoutType.THEME_THREE -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, LayoutIds.search_theme_three, parent, false) as SearchThemeThreeBinding
                binding.setOwner(lifecycleOwner)
                // Giving the binding an owner lets LiveData used in its expressions update the
                // views; with the null owner left by release it does not observe.
                binding.setLifecycleOwner(lifecycleOwner)
                binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Every scroll state change, such as dragging to settling to idle, reports
                        // one onSearchScrolled.
                        getCallback()?.onSearchScrolled()
                    }
                })
                return ThemeThreeViewHolder(binding)
            }
            Startup.LayoutType.THEME_TWO -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, LayoutIds.search_theme_two, parent, false) as SearchThemeTwoBinding
                binding.setOwner(lifecycleOwner)
                binding.setLifecycleOwner(lifecycleOwner)
                binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        getCallback()?.onSearchScrolled()
                    }
                })
                return ThemeTwoViewHolder(binding)
            }
            else -> {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, LayoutIds.search_theme_one, parent, false) as SearchThemeOneBinding
                binding.setOwner(lifecycleOwner)
                binding.setLifecycleOwner(lifecycleOwner)
                binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        getCallback()?.onSearchScrolled()
                    }
                })
                return ThemeOneViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val feature = getItem(position)
        // setView routes the view model's callbacks to this adapter's overrides; setup passes the
        // row's layout and feature.
        val viewModel = ViewModelProvision.createViewModel(this, SearchVM::class)
        viewModel.setView(this)
        viewModel.setup(layout, feature)
        // Stored before bindLiveData, so that on the first bind the emissions from the new
        // observers already include this view model.
        boundViewModels[holder] = viewModel
        bindLiveData(viewModel)
        holder.bindViewModel(viewModel)
    }

    // Common holder type, so the adapter can key one map by holder and bind a holder of any theme
    // the same way.
    abstract class BaseViewHolder(view: View) : BaseRecyclerView.ViewHolder<SearchVM>(view)

    class ThemeOneViewHolder(private val binding: SearchThemeOneBinding) : BaseViewHolder(binding.root) {
        /**
         * The base bindViewModel runs first, then the view model is handed to the layout's data
         * binding; the two other holders do the same with their own binding types.
         */
        override fun bindViewModel(viewModel: SearchVM) {
            super.bindViewModel(viewModel)
            binding.setViewModel(viewModel)
        }
    }

    class ThemeTwoViewHolder(private val binding: SearchThemeTwoBinding) : BaseViewHolder(binding.root) {
        override fun bindViewModel(viewModel: SearchVM) {
            super.bindViewModel(viewModel)
            binding.setViewModel(viewModel)
        }
    }

    class ThemeThreeViewHolder(private val binding: SearchThemeThreeBinding) : BaseViewHolder(binding.root) {
        override fun bindViewModel(viewModel: SearchVM) {
            super.bindViewModel(viewModel)
            binding.setViewModel(viewModel)
        }
    }
}
