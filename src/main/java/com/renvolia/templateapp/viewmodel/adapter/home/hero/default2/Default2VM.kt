/*
 * Drives a hero slide of the second default theme together with a nested HomeHeroOptionsVM that
 * builds its option list from the metadata state. setSlide makes this object the options'
 * listener, hands it the slide, applies MetaDataRepo's current state and then registers an
 * observer, so each later state change runs applyHeroState again. Option picks come back through
 * onOptionSelected and reach this object's own listener as the action type only. onCleared
 * unregisters the observer.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.default2

import androidx.lifecycle.Observer
import app.core.viewmodel.BaseViewModel
import app.ui.binding.ItemAction
import com.renvolia.templateapp.core.startup.Startup.HeroType
import com.renvolia.templateapp.core.startup.Startup.Station.Feature.HeroSlide
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM
import app.content.AppContentManager
import app.content.LazyViewModel
import images.ThemeHeroUrlBuilder
import app.metadata.MetaDataRepo
import app.metadata.MetaDataState

class Default2VM : BaseViewModel<Default2VM.HeroOptionListener>(),
        HomeHeroOptionsVM.OptionListener {

    interface HeroOptionListener : ViewCallbacks<Default2VM> {
        fun onHeroOptionSelected(type: ItemAction)
    }

    @get:JvmName("homeHeroOptionsVMProperty")
    private val homeHeroOptionsVM by LazyViewModel<HomeHeroOptionsVM>(this, HomeHeroOptionsVM::class)
    /**
     * Kept in a field so that onCleared can remove this same instance from MetaDataRepo.
     */
    private val heroStateObserver = Observer<MetaDataState> { state: MetaDataState ->
        onHeroStateChanged(state)
    }

/* Binding
================================================================================================= */

    fun setSlide(slide: HeroSlide) {
        this.heroSlide = slide

        homeHeroOptionsVM.setCallbacks(this)
        homeHeroOptionsVM.setHeroSlide(slide)

        // Applying the current state before observing builds the options straight away, rather
        // than only after the next state change.
        MetaDataRepo.run {
            applyHeroState(metaDataState)
            addStateObserver(heroStateObserver)
        }
    }

    override fun onOptionSelected(type: ItemAction, slide: HeroSlide?) {
        getCallbacks()?.onHeroOptionSelected(type)
    }

/* Getters / Setters
================================================================================================= */

    fun getHeroIconId(): Int? {
        return heroIconId
    }

    fun getHomeHeroOptionsVM(): HomeHeroOptionsVM {
        return homeHeroOptionsVM
    }

    fun getHeroUrl(): String? {
        return heroUrl
    }

/* Internals
================================================================================================= */

    private var heroIconId: Int? = null
    private var heroUrl: String? = null

    private var heroState = MetaDataState.STATE_UNKNOWN
    private fun onHeroStateChanged(state: MetaDataState) {
        heroState = state
        applyHeroState(state)
    }

    private var heroSlide: HeroSlide? = null

    private fun applyHeroState(state: MetaDataState) {

        // The URL and icon id are read again from the slide and the current station on every state
        // change. Without a station id, the earlier icon id stays.
        heroUrl = heroSlide?.url
        AppContentManager.getCurrentStation()?.stationId?.let { stationId ->
            heroIconId = ThemeHeroUrlBuilder(stationId, HeroType.DEFAULT_THEME_2)
                .build()
        }

        homeHeroOptionsVM.buildOptions(state)
    }

    override fun onCleared() {
        super.onCleared()
        MetaDataRepo.removeStateObserver(heroStateObserver)
    }

}
