/*
 * Mirrors whatever the shared player is currently playing into the fields of a hero slide. bind
 * stores the slide and fills the LiveData fields once from player.currentService. It then
 * registers two listeners: a service change copies the controller's progress and reruns
 * updateState, and on-demand progress events push their value into progress. player must be
 * assigned before bind, because updateState and the listener registration both read it. release
 * removes the same two listener instances.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.podcasts1

import androidx.lifecycle.MutableLiveData

import theme.ThemeColor

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles

import app.content.AppContentManager

import hero.BaseHeroVM as BaseViewModel

import app.core.viewmodel.BaseViewModel as ItemViewModel

import app.ui.binding.ItemAction

import player.PlayerController
import player.PlayerEvent
import player.PlayerEventListener
import player.PlayerService
import player.PlayerServiceListener
import player.PlayerStateEvent
import player.PlayerEventType as ServiceType

class Podcasts1VM : BaseViewModel<Podcasts1VM.Navigator>() {

    interface Navigator : ItemViewModel.ViewCallbacks<Podcasts1VM> {
        fun navigate(action: ItemAction)
    }

    val title = MutableLiveData<String?>()
    val imageUrl = MutableLiveData<String?>()
    val thumbnailUrl = MutableLiveData<String?>()
    val available = MutableLiveData<Boolean?>()
    val visible = MutableLiveData<Boolean?>()

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: ThemeColor
    lateinit var player: PlayerController

    val progress = MutableLiveData<Int?>()

    private var lastService: PlayerService? = null

    /**
     * Only events whose service type is IP_OD and whose kind is PROGRESS reach progress; every
     * other event is ignored.
     */
    private val playerListener: PlayerEventListener = object : PlayerEventListener {
        override
        fun playerEventReceived(evt: PlayerEvent) {
            if (evt.serviceType === ServiceType.IP_OD
                && evt.kind === PlayerEvent.Kind.PROGRESS
            ) {
                // A null extras bundle gives 0 through the elvis operator, and a bundle without
                // the key gives getInt's default of 0.
                this@Podcasts1VM.progress.setValue(evt.extras?.getInt("progress", 0) ?: 0)
            }
        }
    }

    private var serviceListener: PlayerServiceListener = object : PlayerServiceListener {
        override
        fun onServiceChanged(service: PlayerService?) {
            // Progress is read from the controller first, so it matches the new service without
            // waiting for its next PROGRESS event.
            this@Podcasts1VM.progress.setValue(player.progress)
            updateState()
        }

        override
        fun onPlayerStateChanged(event: PlayerStateEvent?) {
            // do nothing
        }
    }

    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    /**
     * ODItem and Episode both make the slide available and visible. Any other service, including
     * null, hides the slide and falls back to the slide's own image. Title and images are
     * rewritten only when the service differs from lastService, while the fallback branch rewrites
     * them on every call.
     */
    private fun updateState() {
        val service = player.currentService
        if (service is ODItem) {
            available.setValue(true)
            visible.setValue(true)
            if (service != lastService) {
                title.setValue(service.title)
                imageUrl.setValue(service.imageUrl)
                thumbnailUrl.setValue(service.feed.thumbnailImageUrl)
            }

        } else if (service is Episode) {
            available.setValue(true)
            visible.setValue(true)
            if (service != lastService) {
                title.setValue(service.title)
                // Prefers the square artwork; for example, an episode with no squareImage but with
                // a widescreenImage shows the widescreen one.
                imageUrl.setValue(service.squareImage ?: service.widescreenImage)
                thumbnailUrl.setValue(AppContentManager.getDefaultImageUrl(Startup.FeatureType.SCHEDULE))
            }

        } else {
            available.setValue(false)
            visible.setValue(false)
            title.setValue("")
            imageUrl.setValue(heroSlide?.url)
            thumbnailUrl.setValue(null)
        }
        // Recorded after every branch, so a sequence A, then null, then A again rewrites A's
        // fields, because lastService is null at the second A.
        lastService = service
    }

    /**
     * updateState runs before the listeners are added, so the fields are filled even if no change
     * event ever fires.
     */
    fun bind(slide: Startup.Station.Feature.HeroSlide) {
        this@Podcasts1VM.heroSlide = slide
        updateState()
        player.addServiceListener(serviceListener)
        player.addEventListener(playerListener)
    }

    override
    fun release() {
        super.release()
        player.removeServiceListener(serviceListener)
        player.removeEventListener(playerListener)
    }

    fun onMoreClicked() {
        navigator?.navigate(ItemAction.MORE)
    }

    fun onMoreInfoClicked() {
        navigator?.navigate(ItemAction.MORE_INFO)
    }
}
