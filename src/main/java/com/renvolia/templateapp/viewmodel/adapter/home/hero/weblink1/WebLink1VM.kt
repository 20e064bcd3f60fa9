/*
 * Backs a web-link hero item. setSlide stores the slide, applies the current metadata state at
 * once, then subscribes to later state changes; each change sets the slide URL and recomputes
 * weblinkId from the current station. openLink passes the slide's link and title to a
 * caller-supplied UrlCallback, and openMoreInfo forwards MORE_INFO to the view. The metadata
 * observer stays registered until onCleared removes it.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1

import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import app.content.AppContentManager
import app.metadata.MetaDataRepo
import app.metadata.MetaDataState
import app.ui.binding.ItemAction
import app.core.viewmodel.BaseViewModel
import images.ThemeHeroUrlBuilder
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import link.UrlCallback

class WebLink1VM : BaseViewModel<WebLink1VM.View>() {
    // Strings
    lateinit var strings: Languages.Language.Strings

    // Slide and ID
    var slide: Startup.Station.Feature.HeroSlide? = null
        private set
    var weblinkId: Int? = null
        private set

    // MetaData State
    private var heroState: MetaDataState = MetaDataState.STATE_UNKNOWN

    // Slide URL
    private val url: MutableLiveData<String> = MutableLiveData()

    fun setSlide(slide: Startup.Station.Feature.HeroSlide) {
        this.slide = slide
        // Applies the current state immediately rather than waiting for the observer; while the
        // state is STATE_UNKNOWN nothing is set.
        updateSlide(MetaDataRepo.getMetaDataState())
        MetaDataRepo.addStateObserver(heroStateObserver)
    }

    fun openLink(callback: UrlCallback) {
        slide?.apply {
            // Skipped when there is no slide or its linkUrl is null.
            linkUrl?.apply { callback.openUrl(this, title) }
        }
    }

    fun openMoreInfo() {
        getView()?.onAction(ItemAction.MORE_INFO)
    }

    // Observers
    private val heroStateObserver = Observer<MetaDataState> { metaDataState -> onHeroStateChanged(metaDataState) }

    // METHODS
    private fun onHeroStateChanged(metaDataState: MetaDataState) {
        heroState = metaDataState
        updateSlide(metaDataState)
    }

    private fun updateSlide(metaDataState: MetaDataState) {
        if (metaDataState == MetaDataState.STATE_UNKNOWN) return
        /** slide url */
        url.setValue(slide?.url)
        /** hero theme id */
        val stationId: String? = AppContentManager.currentStation?.stationId
        // With no current station, weblinkId keeps its previous value.
        if (stationId != null) weblinkId = ThemeHeroUrlBuilder(stationId, Startup.HeroType.WEBLINK_THEME_1).build()
    }

    // On VM Cleared
    override fun onCleared() {
        super.onCleared()
        MetaDataRepo.removeStateObserver(heroStateObserver)
    }

    interface View : BaseViewModel.ViewCallbacks<WebLink1VM> {
        fun onAction(action: ItemAction)
    }
}
