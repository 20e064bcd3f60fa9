/*
 * Receives an item action together with the hero slide it concerns, possibly null.
 */
package app.ui.binding

import com.renvolia.templateapp.core.startup.Startup

interface HeroSlideCallback {
    fun onHeroSlide(action: ItemAction, heroSlide: Startup.Station.Feature.HeroSlide?)
}
