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
import app.binding2.HomeHeroNowPlaying1Binding
import app.binding2.HomeHeroSchedule1Binding
import app.binding2.HomeHeroWeblink1Binding
import app.content.AppContentManager
import app.ui.binding.ItemAction
import app.ui.binding.NavigationCallback
import com.bumptech.glide.Glide
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.HeroType
import com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying1.NowPlaying1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.schedule1.Schedule1VM
import com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1.WebLink1VM
import player.PlayerEvent
import player.PlayerHolder
import theme.ThemeColor

/**
 * The home hero's pages, one per slide: the now-playing, schedule and web link slides show their
 * hero (home_hero_now_playing1, home_hero_schedule1, home_hero_weblink1) bound to its view model;
 * any other slide shows its image. A tap on a slide with a link opens it through the callback; a
 * hero's more asks the callback for the slide's options.
 */
class HeroSlideAdapter(
    private var lifecycleOwner: LifecycleOwner?,
    slides: List<Startup.Station.Feature.HeroSlide>,
    private var callback: NavigationCallback?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<Startup.Station.Feature.HeroSlide> = slides
        private set

    /** The heroes' view models, one per slide, cleared on release. */
    private val store = ViewModelStore()

    class SlideViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    class HeroViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    fun updateItems(slides: List<Startup.Station.Feature.HeroSlide>) {
        items = slides
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (items[position].type) {
        HeroType.NOW_PLAYING_THEME_1 -> R.layout.home_hero_now_playing1
        HeroType.SCHEDULE_THEME_1 -> R.layout.home_hero_schedule1
        HeroType.WEBLINK_THEME_1 -> R.layout.home_hero_weblink1
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType != 0) {
            val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), viewType, parent, false)
            binding.lifecycleOwner = lifecycleOwner
            return HeroViewHolder(binding)
        }
        val image = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        return SlideViewHolder(image)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val slide = items[position]
        holder.itemView.setOnClickListener {
            slide.linkUrl?.let { callback?.openLink(it, slide.title) }
        }
        when (holder) {
            is SlideViewHolder -> {
                holder.image.contentDescription = slide.title
                Glide.with(holder.image).load(slide.url).into(holder.image)
            }
            is HeroViewHolder -> bindHero(holder.binding, slide)
        }
        holder.itemView.contentDescription = slide.title
    }

    private fun bindHero(binding: ViewDataBinding, slide: Startup.Station.Feature.HeroSlide) {
        val strings = LanguagesFeedRepo.strings
        val style = AppContentManager.style
        val primaryColor = ThemeColor(AppContentManager.getPrimaryColor().orEmpty())
        val iconColor = ThemeColor(AppContentManager.homeFeature?.heroIconsColor ?: "#FFFFFF")
        val options: (veltario.model.BeltItem) -> Unit = { item -> callback?.onMetadataAction(item, slide) }
        when (binding) {
            is HomeHeroNowPlaying1Binding -> {
                val vm = viewModel(slide, NowPlaying1VM::class.java, { NowPlaying1VM(strings, style, primaryColor, iconColor, PlayerHolder) }) {
                    it.setListener(object : NowPlaying1VM.NowPlayingListener {
                        override fun onItemAction(action: ItemAction) = options(it.toBeltItem())
                    })
                    it.bindSlide(slide)
                }
                binding.setVm(vm) {
                    val state = PlayerHolder.playbackState
                    if (state == PlayerEvent.PlaybackState.PLAYING || state == PlayerEvent.PlaybackState.BUFFERING) PlayerHolder.pause()
                    else AppContentManager.getCurrentStation()?.play()
                }
            }
            is HomeHeroSchedule1Binding -> binding.setVm(viewModel(slide, Schedule1VM::class.java, { Schedule1VM() }) {
                it.strings = strings
                it.style = style
                it.primaryColor = primaryColor
                it.heroIconColor = iconColor
                it.setListener(object : Schedule1VM.Navigator {
                    override fun navigate(action: ItemAction) = options(it.toBeltItem())
                })
                it.bind(slide)
            })
            is HomeHeroWeblink1Binding -> binding.setVm(viewModel(slide, WebLink1VM::class.java, { WebLink1VM() }) {
                it.strings = strings
                it.setListener(object : WebLink1VM.View {
                    override fun onAction(action: ItemAction) = options(veltario.model.BeltItem(slide.url, null, null, slide.title.orEmpty(), ""))
                })
                it.setSlide(slide)
            })
        }
        binding.executePendingBindings()
    }

    /** The slide's hero view model: made and set up once, then kept until release. */
    private fun <T : ViewModel> viewModel(slide: Startup.Station.Feature.HeroSlide, type: Class<T>, create: () -> T, setUp: (T) -> Unit): T {
        var made = false
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V = create().also { made = true } as V
        }
        return ViewModelProvider(store, factory)["hero:${System.identityHashCode(slide)}", type].also { if (made) setUp(it) }
    }

    /** Drops the slides and what the adapter holds. */
    fun release() {
        store.clear()
        items = emptyList()
        lifecycleOwner = null
        callback = null
    }
}
