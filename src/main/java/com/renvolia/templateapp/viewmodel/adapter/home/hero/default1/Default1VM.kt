/*
 * Holds display state for one hero slide of the first default theme. setSlide copies the slide and
 * its URL and asks ThemeHeroUrlBuilder for an icon id keyed by the current station. The getters
 * hand these, plus the icon color given to the constructor, to the binding layer. openMore reports
 * the MORE action, together with the stored slide, to the registered listener.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.default1

import app.core.viewmodel.BaseViewModel
import app.ui.binding.ItemAction
import theme.ThemeColor as IconColor
import com.renvolia.templateapp.core.languages.Languages.Language.Strings
import com.renvolia.templateapp.core.startup.Startup.HeroType
import com.renvolia.templateapp.core.startup.Startup.Station.Feature.HeroSlide
import app.content.AppContentManager
import images.ThemeHeroUrlBuilder

class Default1VM(private val heroIconColor: IconColor) : BaseViewModel<Default1VM.HeroListener>() {

    interface HeroListener : ViewCallbacks<Default1VM> {
        fun onHeroAction(type: ItemAction, slide: HeroSlide?)
    }

    private var heroIconId: Int? = null
    private var heroUrl: String? = null

    lateinit var strings: Strings

/* Binding
================================================================================================= */

    fun setSlide(slide: HeroSlide) {
        heroSlide = slide
        heroUrl = slide.url
        // The icon id is rebuilt only when a current station with an id exists. Otherwise
        // heroIconId keeps its earlier value, which is null until the first successful build.
        AppContentManager.getCurrentStation()?.stationId?.let { stationId ->
            heroIconId = ThemeHeroUrlBuilder(stationId, HeroType.DEFAULT_THEME_1)
                .build()
        }
    }

/* Actions
================================================================================================= */

    fun openMore() {
        // If setSlide has not run yet, the slide passed is null, and without a listener nothing is
        // sent.
        getCallbacks()?.onHeroAction(ItemAction.MORE, heroSlide)
    }

/* Getters / Setters
================================================================================================= */

    private var heroSlide: HeroSlide? = null

    fun getHeroIconId(): Int? {
        return heroIconId
    }

    fun getHeroUrl(): String? {
        return heroUrl
    }

    fun getHeroIconColor(): IconColor {
        return heroIconColor
    }

/* Internals
================================================================================================= */

    override fun onCleared() {
        super.onCleared()
    }

}
