/*
 * Shows a station's features as rows of belts, picking one of three themed data-binding layouts
 * per row. Internal advert features always get the theme three layout, and other rows follow the
 * adapter-wide layout type. Each bind obtains a VeltaRioVM, registers this adapter as its listener
 * and hands it to the holder. The adapter then relays the view-model events it overrides to the
 * outer VeltaRioListener, some under a different method name. updateFeatures swaps the list
 * through a DiffUtil diff while keeping the scroll position, and release drops the context,
 * lifecycle owner and listener.
 */
package app.dranovik

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding2.HomeVeltaRioThemeOneBinding
import app.binding2.HomeVeltaRioThemeThreeBinding
import app.binding2.HomeVeltaRioThemeTwoBinding
import app.content.ViewModelProvision
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.VeltaRioVM
import actions.DialAction
import actions.Email
import veltario.model.BeltAction
import veltario.model.BeltItem
import app.transitions.PlayerSource
import app.recycler.BaseRecyclerView
import com.renvolia.templateapp.R.layout as LayoutIds
import social.SocialProfile

/**
 * context, lifecycleOwner and listener are vars so release can clear them; layout picks the row
 * theme for the adapter's whole life.
 */
class VeltaRioAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val layout: Startup.LayoutType,
    private val style: Styles.Style,
    private var features: List<Startup.Station.Feature>,
    private var listener: VeltaRioListener?
) :
    BaseRecyclerView.Adapter<VeltaRioAdapter.VeltaRioViewHolder>(),
    VeltaRioVM.Listener {

    /**
     * Only the ordinals leave this enum, as RecyclerView view type ints: 0 for item belts and 1
     * for advert belts, read by both getItemViewType and onCreateViewHolder.
     */
    enum class VeltaRioType {
        CONTENT_ITEM_BELT,
        CONTENT_ADVERT_BELT
    }

    /**
     * After release the delegating callbacks below become no-ops, and holders created later get a
     * null lifecycle owner.
     */
    override fun release() {
        super.release()
        context = null
        lifecycleOwner = null
        listener = null
    }

    abstract class VeltaRioViewHolder(view: View) :
        BaseRecyclerView.ViewHolder<VeltaRioVM>(view)

    /**
     * Each themed holder only stores the view model on its binding after the base bind; its unbind
     * adds nothing to the base behaviour.
     */
    class ThemeOneViewHolder(private val binding: HomeVeltaRioThemeOneBinding) :
        VeltaRioViewHolder(binding.root) {

        override fun bind(vm: VeltaRioVM) {
            super.bind(vm)
            binding.vm = vm
        }

        override fun unbind() {
            super.unbind()
        }
    }

    class ThemeTwoViewHolder(private val binding: HomeVeltaRioThemeTwoBinding) :
        VeltaRioViewHolder(binding.root) {

        override fun bind(vm: VeltaRioVM) {
            super.bind(vm)
            binding.vm = vm
        }

        override fun unbind() {
            super.unbind()
        }
    }

    class ThemeThreeViewHolder(private val binding: HomeVeltaRioThemeThreeBinding) :
        VeltaRioViewHolder(binding.root) {

        override fun bind(vm: VeltaRioVM) {
            super.bind(vm)
            binding.vm = vm
        }

        override fun unbind() {
            super.unbind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VeltaRioViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The view type decides first, so an advert row ignores layout entirely: with layout
        // THEME_TWO, an ADVERT_INTERNAL feature still inflates theme three while every other
        // feature inflates theme two.
        return if (viewType == VeltaRioType.CONTENT_ADVERT_BELT.ordinal) {
            // Advert belts always use the theme three layout
            val binding =
                DataBindingUtil.inflate<HomeVeltaRioThemeThreeBinding>(
                    layoutInflater,
                    LayoutIds.home_content_belt_theme_three,
                    parent,
                    false
                )
            // Setting the lifecycle owner lets the binding observe LiveData; it is read only when
            // the holder is created, so clearing it in release does not reach existing holders.
            binding.lifecycleOwner = lifecycleOwner
            binding.lv = lifecycleOwner
            ThemeThreeViewHolder(binding)
        } else {
            // Any layout type other than THEME_TWO and THEME_THREE falls back to theme one.
            when (layout) {
                Startup.LayoutType.THEME_THREE -> {
                    val binding =
                        DataBindingUtil.inflate<HomeVeltaRioThemeThreeBinding>(
                            layoutInflater,
                            LayoutIds.home_content_belt_theme_three,
                            parent,
                            false
                        )
                    binding.lifecycleOwner = lifecycleOwner
                    binding.lv = lifecycleOwner
                    ThemeThreeViewHolder(binding)
                }

                Startup.LayoutType.THEME_TWO -> {
                    val binding =
                        DataBindingUtil.inflate<HomeVeltaRioThemeTwoBinding>(
                            layoutInflater,
                            LayoutIds.home_content_belt_theme_two,
                            parent,
                            false
                        )
                    binding.lifecycleOwner = lifecycleOwner
                    binding.lv = lifecycleOwner
                    ThemeTwoViewHolder(binding)
                }

                else -> {
                    val binding =
                        DataBindingUtil.inflate<HomeVeltaRioThemeOneBinding>(
                            layoutInflater,
                            LayoutIds.home_content_belt_theme_one,
                            parent,
                            false
                        )
                    binding.lifecycleOwner = lifecycleOwner
                    binding.lv = lifecycleOwner
                    ThemeOneViewHolder(binding)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: VeltaRioViewHolder, position: Int) {
        val feature = getFeature(position)

        // A view model is requested on every bind, with this adapter as its listener, so events
        // from any row funnel through the overrides below.
        val viewModel =
            ViewModelProvision.createViewModel(this, VeltaRioVM::class) as VeltaRioVM
        viewModel.setListener(this)
        viewModel.bind(layout, feature)
        holder.bind(viewModel)
    }

    private fun getFeature(position: Int): Startup.Station.Feature {
        return features[position]
    }

    override fun getItemCount(): Int {
        return features.count()
    }

    /**
     * Only ADVERT_INTERNAL features map to the advert view type; every other feature type maps to
     * the item belt.
     */
    override fun getItemViewType(position: Int): Int {
        return if (features[position].type == Startup.FeatureType.ADVERT_INTERNAL) VeltaRioType.CONTENT_ADVERT_BELT.ordinal else VeltaRioType.CONTENT_ITEM_BELT.ordinal
    }

    fun updateFeatures(newList: List<Startup.Station.Feature>) {
        val oldList = features
        // Keep the scroll position across the diff update
        val bookmark = recyclerView?.layoutManager?.onSaveInstanceState()

        // Arguments go new then old to match FeatureDiffCallback's constructor; swapping them
        // would invert inserts and removals.
        val diff = DiffUtil.calculateDiff(FeatureDiffCallback(newList, oldList))
        // The new list must be in place before dispatching, because the notifications make
        // RecyclerView query getItemCount and bind rows, which read features.
        features = newList
        diff.dispatchUpdatesTo(this)

        // Restoring after the dispatched updates returns the layout manager to the saved position;
        // if the adapter was never attached, both calls are skipped.
        recyclerView?.layoutManager?.onRestoreInstanceState(bookmark)
    }

    /**
     * Set only on attach and never cleared here, so it holds the last RecyclerView this adapter
     * was attached to.
     */
    private var recyclerView: RecyclerView? = null
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    //    <======== VeltaRioVM.Listener ========>
    override fun openNews(item: NewsItem) {
        listener?.openNews(item)
    }

    /**
     * Track events reach the outer listener as onShare, not as an open call.
     */
    override fun openTrack(track: TrackType) {
        listener?.onShare(track)
    }

    override fun openYouTube(youTubeItem: YouTubeItem) {
        listener?.openYouTube(youTubeItem)
    }

    /**
     * Feature taps go to onFeatureClick, whose default in VeltaRioListener forwards to onFeature.
     */
    override fun openFeature(feature: Startup.Station.Feature) {
        listener?.onFeatureClick(feature)
    }

    override fun openSocialProfile(socialProfile: SocialProfile) {
        listener?.openSocialProfile(socialProfile)
    }

    override fun openFeed(
        channel: Startup.Station.Feed,
        feature: Startup.Station.Feature
    ) {
        listener?.openFeed(channel, feature)
    }

    override fun openEpisode(item: Episode) {
        listener?.openEpisode(item)
    }

    override fun showMetadata(
        metadata: BeltItem,
        actions: List<BeltAction>
    ) {
        listener?.showActions(metadata, actions)
    }

    /**
     * A plain URL is relayed as onOpenLink, apart from openLink, which carries a Link together
     * with its feature.
     */
    override fun openUrl(url: String) {
        listener?.onOpenLink(url)
    }

    override fun openLink(
        link: Startup.Station.Link,
        feature: Startup.Station.Feature
    ) {
        listener?.openLink(link, feature)
    }

    /**
     * Dialling goes to onCall and messaging to onText, both carrying the same DialAction.
     */
    override fun dialTelephone(telephone: DialAction) {
        listener?.onCall(telephone)
    }

    override fun messageTelephone(telephone: DialAction) {
        listener?.onText(telephone)
    }

    override fun openEmail(email: Email) {
        listener?.onEmail(email)
    }


    override fun openSocialItem(socialItem: SocialItem, feature: Startup.Station.Feature) {
        listener?.openSocialItem(socialItem, feature)
    }

    override fun openStation(station: Startup.Station, playerSource: PlayerSource?) {
        listener?.openStation(station, playerSource)
    }
}
