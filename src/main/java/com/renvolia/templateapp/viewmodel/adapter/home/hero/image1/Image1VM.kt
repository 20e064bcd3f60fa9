package com.renvolia.templateapp.viewmodel.adapter.home.hero.image1

import app.core.viewmodel.BaseViewModel
import com.renvolia.templateapp.core.startup.Startup

/**
 * View model for a hero image slide
 */
class Image1VM : BaseViewModel<Any>() {

    private var heroSlide: Startup.Station.Feature.HeroSlide? = null
    private var url: String? = null

    /**
     * Sets the slide to display
     */
    fun setSlide(slide: Startup.Station.Feature.HeroSlide) {
        heroSlide = slide
        // The url is copied out of the slide so getUrl needs no slide access; it stays null until
        // setSlide is called.
        url = slide.url
    }

    /**
     * Called when this view model is cleared
     */
    override fun onCleared() {
        super.onCleared()
    }

    fun getUrl() = url

}
