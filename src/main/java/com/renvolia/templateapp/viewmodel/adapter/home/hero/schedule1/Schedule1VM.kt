/*
 * Feeds a hero slide from the schedule repository's current episode and that episode's progress.
 * bind stores the slide and applies ScheduleFeedRepo.currentShow at once. It then registers
 * observers that rerun updateEpisode on each episode change and copy each progress value into
 * progress. release removes those same observers, and toBeltItem snapshots the current LiveData
 * values into a BeltItem.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.schedule1

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import veltario.model.BeltItem

import theme.ThemeColor as IconColor
import theme.ThemeColor

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles

import hero.BaseHeroVM as BaseViewModel

import app.core.viewmodel.BaseViewModel as ItemViewModel

import app.ui.binding.ItemAction

class Schedule1VM : BaseViewModel<Schedule1VM.Navigator>() {

    interface Navigator : ItemViewModel.ViewCallbacks<Schedule1VM> {
        fun navigate(action: ItemAction)
    }

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    lateinit var primaryColor: ThemeColor
    lateinit var heroIconColor: IconColor

    val onAirLabel = MutableLiveData<String?>()
    val episodeTitle = MutableLiveData<String?>()
    val time = MutableLiveData<String?>()
    val imageUrl = MutableLiveData<String?>()
    val heroUrl = MutableLiveData<String?>()
    val visible = MutableLiveData<Boolean?>()
    val progress = MutableLiveData<Int?>()

    /**
     * Update the episode data (used for the initial state and whenever the episode is changed)
     */
    private fun updateEpisode(episode: Episode?) {
        // With an episode, the widescreen image is the main image and the slide URL becomes
        // heroUrl, which toBeltItem uses as the error image. Without an episode, the slide URL
        // moves into imageUrl and heroUrl is cleared. onAirLabel is set only in the episode
        // branch.
        val heroUrl: String? = heroSlide?.url
        if (episode != null) {
            visible.setValue(true)
            onAirLabel.setValue(strings.schedule_programme_onair)
            episodeTitle.setValue(episode.episodeTitle)
            time.setValue(episode.getTime())
            imageUrl.setValue(episode.widescreenImage)
            this.heroUrl.setValue(heroUrl)
        } else {
            visible.setValue(false)
            this.episodeTitle.setValue("")
            time.setValue("")
            imageUrl.setValue(heroSlide?.url)
            this.heroUrl.setValue(null)
        }
    }

    /**
     * The current [Episode] has changed
     */
    private val episodeObserver: Observer<Episode?> =
        Observer<Episode?> { episode ->
            this@Schedule1VM.updateEpisode(episode)
        }

    /**
     * The current progress of the episode has changed
     */
    private val progressObserver: Observer<Int> =
        Observer<Int> { progress ->
            this@Schedule1VM.progress.setValue(progress)
        }

    /**
     * strings must be assigned before bind, because the first updateEpisode call reads it whenever
     * an episode is current.
     */
    fun bind(slide: Startup.Station.Feature.HeroSlide) {
        this@Schedule1VM.heroSlide = slide
        updateEpisode(ScheduleFeedRepo.currentShow)
        ScheduleFeedRepo.startObservingCurrentEpisode(episodeObserver)
        ScheduleFeedRepo.startObservingCurrentEpisodeProgress(progressObserver)
    }

    override
    fun release() {
        super.release()
        ScheduleFeedRepo.stopObservingCurrentEpisode(episodeObserver)
        ScheduleFeedRepo.stopObservingCurrentEpisodeProgress(progressObserver)
    }

    override
    fun toBeltItem(): BeltItem {
        // A null title or time becomes an empty string; for example, with no episode the item
        // carries the slide URL as imageUrl, a null errorImageUrl and empty texts.
        return BeltItem(
            imageUrl = imageUrl.value,
            errorImageUrl = heroUrl.value,
            errorImageRes = null,
            title = episodeTitle.value.orEmpty(),
            subTitle = time.value.orEmpty()
        )
    }

    fun onMoreClicked() {
        navigator?.navigate(ItemAction.MORE)
    }

    fun onMoreInfoClicked() {
        navigator?.navigate(ItemAction.MORE_INFO)
    }
}
