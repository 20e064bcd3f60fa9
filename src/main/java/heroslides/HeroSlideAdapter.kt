/*
 * Turns hero slides into pages. Each slide's hero type maps to a layout id, which is used as the
 * view type, and 0 marks a slide shown as a plain cropped image. bindHero matches a hero binding
 * by its class and fetches that slide's view model from a private ViewModelStore, keyed by the
 * slide object's identity; the model is made and wired only the first time. Actions from the view
 * models pass through onAction to the callback. updateItems keeps the models while the same slide
 * objects stay, and release clears them and drops the owner and callback.
 */
package heroslides

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.RecyclerView
import app.binding2.HomeHeroDefault1Binding
import app.binding2.HomeHeroDefault2Binding
import app.binding2.HomeHeroImage1Binding
import app.binding2.HomeHeroLatestPodcast1Binding
import app.binding2.HomeHeroNowPlaying1Binding
import app.binding2.HomeHeroNowPlaying2Binding
import app.binding2.HomeHeroNowPlaying3Binding
import app.binding2.HomeHeroPodcasts1Binding
import app.binding2.HomeHeroSchedule1Binding
import app.binding2.HomeHeroTracks1Binding
import app.binding2.HomeHeroVideo1Binding
import app.binding2.HomeHeroWeblink1Binding
import app.binding2.HomeTwoHeroNowPlayingBinding
import app.binding2.HomeTwoHeroVideoBinding
import app.download.DownloadManager
import android.view.View
import app.content.AppContentManager
import app.ui.binding.ItemAction
import app.ui.binding.NavigationCallback
import com.bumptech.glide.Glide
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.HeroType
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.viewmodel.adapter.home.hero.default1.Default1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.default2.Default2VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2Video.HomeTwoVideoVM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.home2nowplaying.HomeTwoNowPlayingVM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.image1.Image1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.latestpodcast1.LatestPodcast1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying1.NowPlaying1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying2.NowPlaying2VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying3.NowPlaying3VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.podcasts1.Podcasts1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.schedule1.Schedule1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.tracks1.Tracks1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.video1.Video1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1.WebLink1VM
import downloadcore.DownloadRequest
import hero.HeroSlidesManager
import player.PlayerEvent
import player.PlayerHolder
import theme.ThemeColor

/**
 * The home hero's pages, one per slide: each hero type shows its hero (home_hero_*,
 * home_two_hero_*) bound to its view model; a slide of another type (latest news) shows its image.
 * A tap on a slide with a link opens it through the callback; a hero's option goes to the callback
 * (share, call, text, email, message, WhatsApp, website), and its more asks for the slide's options.
 */
class HeroSlideAdapter(
    private var lifecycleOwner: LifecycleOwner?,
    slides: List<Startup.Station.Feature.HeroSlide>,
    private var callback: NavigationCallback?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced only by updateItems and release; positions index straight into it on type lookup,
     * create and bind.
     */
    var items: List<Startup.Station.Feature.HeroSlide> = slides
        private set

    /** The heroes' view models, one per slide, cleared on release. */
    private val store = ViewModelStore()

    /**
     * Holds the bare ImageView made in onCreateViewHolder for view type 0.
     */
    class SlideViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    /**
     * Holds any hero layout's binding; bindHero tells the layouts apart by the binding's generated
     * class.
     */
    class HeroViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateItems(slides: List<Startup.Station.Feature.HeroSlide>) {
        // The same slides come again on each metadata change; the heroes go only when a slide has left.
        if (items.any { old -> slides.none { it === old } }) releaseHeroes()
        // Identity, not equality, decides whether a slide has stayed. If old [A, B] is followed by
        // the same objects as [A, B, C], every hero is kept. If it is followed by [A, C], all
        // heroes are released, A's too, and A's is made again on its next bind.
        items = slides
        // Every position rebinds; a kept hero is fetched from the store again, and its set-up does
        // not run a second time.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can inflate it
     * directly; any other hero type, such as latest news, gives 0.
     */
    override fun getItemViewType(position: Int): Int = when (items[position].type) {
        HeroType.DEFAULT_THEME_1 -> R.layout.home_hero_default1
        HeroType.DEFAULT_THEME_2 -> R.layout.home_hero_default2
        HeroType.IMAGE_THEME_1 -> R.layout.home_hero_image1
        HeroType.VIDEO -> R.layout.home_hero_video1
        HeroType.LATEST_PODCAST_THEME_1 -> R.layout.home_hero_latest_podcast1
        HeroType.NOW_PLAYING_THEME_1 -> R.layout.home_hero_now_playing1
        HeroType.NOW_PLAYING_THEME_2 -> R.layout.home_hero_now_playing2
        HeroType.NOW_PLAYING_THEME_3 -> R.layout.home_hero_now_playing3
        HeroType.PODCASTS_THEME_1 -> R.layout.home_hero_podcasts1
        HeroType.SCHEDULE_THEME_1 -> R.layout.home_hero_schedule1
        HeroType.TRACKS_THEME_1 -> R.layout.home_hero_tracks1
        HeroType.WEBLINK_THEME_1 -> R.layout.home_hero_weblink1
        HeroType.HOME_TWO_NOW_PLAYING -> R.layout.home_two_hero_now_playing
        HeroType.HOME_TWO_VIDEO -> R.layout.home_two_hero_video
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Android resource ids are never 0, so 0 cannot clash with a layout.
        if (viewType != 0) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
            // The owner lets the layout's LiveData expressions update; after release, bindings
            // made later get none.
            binding.lifecycleOwner = lifecycleOwner
            return HeroViewHolder(binding)
        }
        // An image slide's page is a full-size, centre-cropped ImageView with no layout behind it.
        val image = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return SlideViewHolder(image)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val slide = items[position]
        // Set on every bind, so a recycled view carries the current slide's link. A slide without
        // linkUrl makes the tap do nothing, unlike open below, which falls back to url.
        holder.itemView.setOnClickListener {
            slide.linkUrl?.let { callback?.openLink(it, slide.title) }
        }
        when (holder) {
            is SlideViewHolder -> {
                holder.image.contentDescription = slide.title
                // Glide.with(view) ties the load to the view, and a new load into a recycled view
                // replaces the one it had.
                Glide.with(holder.image).load(slide.url).into(holder.image)
            }
            is HeroViewHolder -> bindHero(holder.binding, slide)
        }
        holder.itemView.contentDescription = slide.title
    }

    private fun bindHero(binding: ViewDataBinding, slide: Startup.Station.Feature.HeroSlide) {
        // These values are read on every bind but reach a view model only in its set-up, which
        // runs once when the model is made, so a later change of strings, style or colours reaches
        // a hero only after its release.
        val strings = LanguagesFeedRepo.strings
        val style = AppContentManager.style
        val primaryColor = ThemeColor(AppContentManager.getPrimaryColor().orEmpty())
        // Hero icons fall back to white when the home feature or its colour is missing.
        val iconColor = ThemeColor(AppContentManager.homeFeature?.heroIconsColor ?: "#FFFFFF")
        // act fixes the slide, so a view model supplies only the action and a builder for its belt
        // item; the builder runs only when onAction reaches its sheet branch.
        val act: (ItemAction, () -> veltario.model.BeltItem) -> Unit = { action, item -> onAction(action, slide, item) }
        // open prefers the slide's link over its media url and does nothing when both are null.
        val open: (Startup.Station.Feature.HeroSlide) -> Unit = { s -> (s.linkUrl ?: s.url)?.let { callback?.openLink(it, s.title) } }
        when (binding) {
            is HomeHeroNowPlaying1Binding -> {
                // NowPlaying1VM takes its settings and the player in its constructor; the set-up
                // block adds only its listener and slide.
                val vm = viewModel(slide, NowPlaying1VM::class.java, { NowPlaying1VM(strings, style, primaryColor, iconColor, PlayerHolder) }) {
                    it.setListener(object : NowPlaying1VM.NowPlayingListener {
                        override fun onItemAction(action: ItemAction) = act(action) { it.toBeltItem() }
                    })
                    it.bindSlide(slide)
                }
                // The now-playing heroes (this one, theme 3 and home two) all get the shared
                // play-or-pause click.
                binding.setVm(vm, playOrPause)
            }
            is HomeHeroSchedule1Binding -> binding.setVm(viewModel(slide, Schedule1VM::class.java, { Schedule1VM() }) {
                it.strings = strings
                it.style = style
                it.primaryColor = primaryColor
                it.heroIconColor = iconColor
                it.setListener(object : Schedule1VM.Navigator {
                    override fun navigate(action: ItemAction) = act(action) { it.toBeltItem() }
                })
                it.bind(slide)
            })
            is HomeHeroWeblink1Binding -> binding.setVm(viewModel(slide, WebLink1VM::class.java, { WebLink1VM() }) {
                it.strings = strings
                it.setListener(object : WebLink1VM.View {
                    override fun onAction(action: ItemAction) = act(action) { veltario.model.BeltItem(slide.url, null, null, slide.title.orEmpty(), "") }
                })
                it.setSlide(slide)
            })
            is HomeHeroDefault1Binding -> binding.setVm(viewModel(slide, Default1VM::class.java, { Default1VM(iconColor) }) {
                it.strings = strings
                it.setListener(object : Default1VM.HeroListener {
                    override fun onHeroAction(type: ItemAction, slide: Startup.Station.Feature.HeroSlide?) = act(type) { veltario.model.BeltItem(it.getHeroUrl(), null, it.getHeroIconId(), slide?.title.orEmpty(), "") }
                })
                it.setSlide(slide)
            })
            is HomeHeroDefault2Binding -> binding.setVm(viewModel(slide, Default2VM::class.java, { Default2VM() }) {
                it.setListener(object : Default2VM.HeroOptionListener {
                    override fun onHeroOptionSelected(type: ItemAction) = act(type) { veltario.model.BeltItem(it.getHeroUrl(), null, it.getHeroIconId(), slide.title.orEmpty(), "") }
                })
                it.setSlide(slide)
            })
            is HomeHeroImage1Binding -> binding.setVm(viewModel(slide, Image1VM::class.java, { Image1VM() }) { it.setSlide(slide) }, slide.title)
            is HomeHeroVideo1Binding -> binding.setVm(viewModel(slide, Video1VM::class.java, { Video1VM() }) {
                it.strings = strings
                it.setListener(object : Video1VM.View {
                    // Video taps go through open, so a video slide without linkUrl still opens its
                    // url.
                    override fun onSlideClicked(heroSlide: Startup.Station.Feature.HeroSlide) = open(heroSlide)
                })
                it.setSlide(slide)
            }, slide.title)
            is HomeHeroLatestPodcast1Binding -> binding.setVm(viewModel(slide, LatestPodcast1VM::class.java, { LatestPodcast1VM() }) {
                it.strings = strings
                it.style = style
                it.primaryColor = primaryColor
                it.player = PlayerHolder
                // Both the hero and its inner item view model get the player; only the inner one
                // gets the download manager.
                it.itemVM.player = PlayerHolder
                it.itemVM.downloadManager = DownloadManager
                it.setListener(object : LatestPodcast1VM.LatestPodcastListener {
                    // Downloads skip onAction and go straight to the callback; after release they
                    // are dropped.
                    override fun onDownload(downloadRequest: DownloadRequest) { callback?.startDownload(downloadRequest) }
                    override fun onItemAction(action: ItemAction) = act(action) { it.toBeltItem() }
                })
                it.bindSlide(slide)
            })
            is HomeHeroNowPlaying2Binding -> binding.setVm(viewModel(slide, NowPlaying2VM::class.java, { NowPlaying2VM() }) {
                it.strings = strings
                it.style = style
                it.primaryColor = primaryColor
                it.player = PlayerHolder
                it.setListener(object : NowPlaying2VM.HeroSlideListener {
                    override fun onHeroSlide(type: ItemAction, heroSlide: Startup.Station.Feature.HeroSlide?) = act(type) { it.toBeltItem() }
                })
                it.bind(slide)
            })
            is HomeHeroNowPlaying3Binding -> binding.setVm(viewModel(slide, NowPlaying3VM::class.java, { NowPlaying3VM() }) {
                it.strings = strings
                it.style = style
                it.primaryColor = primaryColor
                it.heroIconColor = iconColor
                it.player = PlayerHolder
                it.setListener(object : NowPlaying3VM.Actions {
                    override fun onAction(action: ItemAction) = act(action) { it.getBeltItem() }
                })
                it.setHeroSlide(slide)
            }, playOrPause)
            is HomeHeroPodcasts1Binding -> binding.setVm(viewModel(slide, Podcasts1VM::class.java, { Podcasts1VM() }) {
                it.strings = strings
                it.style = style
                it.primaryColor = primaryColor
                it.player = PlayerHolder
                it.setListener(object : Podcasts1VM.Navigator {
                    override fun navigate(action: ItemAction) = act(action) { it.toBeltItem() }
                })
                it.bind(slide)
            })
            is HomeHeroTracks1Binding -> binding.setVm(viewModel(slide, Tracks1VM::class.java, { Tracks1VM() }) {
                it.strings = strings
                it.style = style
                it.primaryColor = primaryColor
                it.heroIconColor = iconColor
                it.setListener(object : Tracks1VM.Navigator {
                    override fun navigate(action: ItemAction) = act(action) { it.toBeltItem() }
                })
                it.bind(slide)
            })
            is HomeTwoHeroNowPlayingBinding -> binding.setVm(viewModel(slide, HomeTwoNowPlayingVM::class.java, { HomeTwoNowPlayingVM(strings, style, primaryColor, iconColor) }) {
                it.setListener(object : HomeTwoNowPlayingVM.HomeTwoNowPlayingView {
                    override fun navigate(action: ItemAction) = act(action) { it.toBeltItem() }
                })
                it.bindSlide(slide)
            }, playOrPause)
            is HomeTwoHeroVideoBinding -> binding.setVm(viewModel(slide, HomeTwoVideoVM::class.java, { HomeTwoVideoVM() }) {
                it.strings = strings
                it.style = style
                it.setListener(object : HomeTwoVideoVM.HomeTwoVideoView {
                    override fun openHeroSlide(slide: Startup.Station.Feature.HeroSlide) = open(slide)
                })
                it.bindSlide(slide)
            })
        }
        // Applies the view model now, so a recycled page does not show the previous slide's hero
        // for a frame.
        binding.executePendingBindings()
    }

    /** A now-playing hero's play button: pauses what plays, else plays the current station. */
    private val playOrPause = View.OnClickListener {
        val state = PlayerHolder.playbackState
        // Buffering counts as playing, so a tap while a stream loads pauses it. Any other state
        // starts the current station, and when there is no current station nothing happens.
        if (state == PlayerEvent.PlaybackState.PLAYING || state == PlayerEvent.PlaybackState.BUFFERING) PlayerHolder.pause()
        else AppContentManager.getCurrentStation()?.play()
    }

    /**
     * A hero's action: an option of its row goes to the callback as the slide's action sheet does
     * it (HomeHeroVM.buildMenuItems); more and more info ask for the slide's action sheet.
     */
    private fun onAction(action: ItemAction, slide: Startup.Station.Feature.HeroSlide, item: () -> veltario.model.BeltItem) {
        // Once release has cleared the callback, every action is ignored.
        val callback = callback ?: return
        when (action) {
            ItemAction.SHARE -> callback.onShare()
            // Call, text and email need the slide's action from HeroSlidesManager; when it gives
            // none, the tap does nothing.
            ItemAction.CALL_US -> HeroSlidesManager.getDialAction(slide)?.let { callback.dialNumber(it) }
            ItemAction.TEXT_US -> HeroSlidesManager.getSmsAction(slide)?.let { callback.textNumber(it) }
            ItemAction.EMAIL_US -> HeroSlidesManager.getEmailAction(slide)?.let { callback.sendEmail(it) }
            ItemAction.RECORD_MESSAGE -> callback.recordMessage()
            ItemAction.WHATS_APP -> callback.openWhatsApp()
            // The website comes from the track now playing, not from the slide, and is skipped
            // when that track has no web link.
            ItemAction.OPEN_WEBSITE -> TracksFeedRepo.currentNowPlaying?.getLinkUrlForType(TrackType.LinkType.WEB)?.let { callback.openUrl(it) }
            else -> callback.onMetadataAction(item(), slide)
        }
    }

    /** The slide's hero view model: made and set up once, then kept until release. */
    private fun <T : ViewModel> viewModel(slide: Startup.Station.Feature.HeroSlide, type: Class<T>, create: () -> T, setUp: (T) -> Unit): T {
        // made shows whether the factory ran, which is the only time the model is new.
        var made = false
        val factory = object : ViewModelProvider.Factory {
            // The no-argument create() below is this function's parameter, since the overridden
            // member needs a class. Its result is cast to the class that get asks for, which here
            // is type.
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V = create().also { made = true } as V
        }
        // get returns the model stored under this key when it is of type, else it creates one. The
        // key is the slide object's identity hash, so an equal but distinct slide object gets a
        // model of its own. Only a new model is recorded and set up, so its listeners are attached
        // once.
        return ViewModelProvider(store, factory)["hero:${System.identityHashCode(slide)}", type].also { if (made) { heroes += it; setUp(it) } }
    }

    /** The heroes made, released with the adapter (their listeners on the player and repos go). */
    private val heroes = mutableListOf<ViewModel>()

    private fun releaseHeroes() {
        // Only BaseViewModel instances have release called; any other model is left to the store.
        heroes.forEach { (it as? app.core.viewmodel.BaseViewModel<*>)?.release() }
        heroes.clear()
        // store.clear calls each model's onCleared and empties the store, so the next bind makes
        // fresh heroes.
        store.clear()
    }

    /** Drops the slides and what the adapter holds. */
    fun release() {
        releaseHeroes()
        items = emptyList()
        lifecycleOwner = null
        // With no callback, taps, actions and downloads from a page still on screen do nothing.
        callback = null
    }
}
