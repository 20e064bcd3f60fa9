/*
 * Holds one video hero slide: setSlide stores it and publishes its URL through url, and openSlide
 * hands the stored slide to the attached view's onSlideClicked.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.video1

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup

class Video1VM : BaseViewModel<Video1VM.View>() {
    // Strings
    lateinit var strings: Languages.Language.Strings

    // Slide
    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    // Slide URL
    val url: MutableLiveData<String> = MutableLiveData()

    fun setSlide(slide: Startup.Station.Feature.HeroSlide) {
        heroSlide = slide
        url.setValue(slide.url)
    }

    fun openSlide() {
        // Does nothing before setSlide has run or when getView returns null, so an early or
        // detached click is dropped rather than failing.
        heroSlide?.let { hs -> getView()?.onSlideClicked(hs) }
    }

    // On VM Cleared
    override fun onCleared() {
        super.onCleared()
    }

    interface View : BaseViewModel.ViewCallbacks<Video1VM> {
        fun onSlideClicked(heroSlide: Startup.Station.Feature.HeroSlide)
    }
}
