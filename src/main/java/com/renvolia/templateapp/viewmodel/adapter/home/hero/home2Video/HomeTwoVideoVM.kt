/*
 * Backs a hero slide that shows a video URL and a one-line caption taken from the current metadata
 * state. bindSlide stores the slide, publishes its url and applies the repository's current state
 * at once. It then registers an observer, so later state changes run applyHeroState again, and
 * onCleared removes that observer. title2 and artist keep the last caption parts for toBeltItem.
 * requestOpenSlide hands the bound slide to the attached view.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.home2Video

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.metadata.MetaDataRepo
import app.metadata.MetaDataState
import veltario.model.BeltItem
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import app.core.viewmodel.BaseViewModel as CoreViewModel
import hero.BaseHeroVM as BaseViewModel
import player.PlayerHolder

class HomeTwoVideoVM : BaseViewModel<HomeTwoVideoVM.HomeTwoVideoView>()
{
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings

    /**
     * Set by bindSlide; while it is null, requestOpenSlide does nothing.
     */
    private var heroSlide: Startup.Station.Feature.HeroSlide? = null
    /**
     * Caption parts are kept apart from the LiveData so toBeltItem can turn each null into an
     * empty string.
     */
    private var title2: String? = null
    private var artist: String? = null
    private var heroState: MetaDataState = MetaDataState.STATE_UNKNOWN

    interface HomeTwoVideoView : CoreViewModel.ViewCallbacks<HomeTwoVideoVM>
    {
        fun openHeroSlide(slide: Startup.Station.Feature.HeroSlide)
    }

    val visible = MutableLiveData<Boolean>()
    val title = MutableLiveData<String>()
    val url = MutableLiveData<String>()
    val subtitle = MutableLiveData<String>()

    /**
     * Kept in a field so the same instance can be passed to removeStateObserver in onCleared.
     */
    private val heroStateObserver = Observer<MetaDataState> { onHeroStateChanged(it) }

    private fun onHeroStateChanged(state: MetaDataState)
    {
        heroState = state
        applyHeroState(state)
    }

    // Fills the title fields from the track, show or service that matches the state
    private fun applyHeroState(state: MetaDataState)
    {
        // STATE_UNKNOWN leaves every field as it was, so an unknown state does not hide a caption
        // already shown.
        if (state == MetaDataState.STATE_UNKNOWN) return
        val showFeed = ScheduleFeedRepo.currentShow
        val track = TracksFeedRepo.getCurrentNowPlaying()
        val currentService = PlayerHolder.currentService

        when (state)
        {
            MetaDataState.STATE_ONE,
            MetaDataState.STATE_TWO ->
            {
                visible.value = true
                title2 = track?.trackTitle
                artist = track?.trackArtist
                // Both parts are joined with " - ", so title "Song" and artist "Band" give "Song -
                // Band".
                title.value = "${title2} - ${artist}"
            }

            MetaDataState.STATE_THREE ->
            {
                visible.value = true
                title2 = showFeed?.title
                artist = null
                title.value = title2
            }

            MetaDataState.STATE_FIVE,
            MetaDataState.STATE_SIX ->
            {
                visible.value = true
                title2 = currentService?.title
                artist = null
                title.value = title2
            }
            else ->
            {
                // Every state not listed above hides the slide and clears the caption.
                visible.value = false
                title2 = null
                artist = null
                title.value = null
            }
        }
    }

    fun bindSlide(slide: Startup.Station.Feature.HeroSlide)
    {
        this.heroSlide = slide
        url.value = slide.url
        // The current state is applied before observing, so the caption is filled at bind time
        // rather than only after the next change.
        MetaDataRepo.apply {
            applyHeroState(metaDataState)
            addStateObserver(heroStateObserver)
        }
    }

    fun requestOpenSlide()
    {
        // Does nothing when no slide is bound or no view is attached.
        heroSlide?.let { s -> getView()?.openHeroSlide(s) }
    }

    override fun onCleared()
    {
        super.onCleared()
        // Unregisters the observer added in bindSlide, so MetaDataRepo no longer calls into this
        // view model.
        MetaDataRepo.removeStateObserver(heroStateObserver)
    }


    /**
     * The slide url and subtitle fill the first two positional arguments. Title and subTitle come
     * from the cached caption parts, and become empty strings when those parts are null.
     */
    override fun toBeltItem() = BeltItem(
        url.value,
        subtitle.value,
        null,
        title = title2.orEmpty(),
        subTitle = artist.orEmpty()
    )
}
