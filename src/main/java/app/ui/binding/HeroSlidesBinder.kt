/*
 * Binds hero slides to a ViewPager2 and advances them on a timer. The adapter starts from the
 * provider's current value, and an observer pushes later lists through applyHeroSlides, which also
 * switches swiping on or off. One file-wide ticker drives the auto-scroll, so only the most recent
 * bind's timer runs. The dispose callback removes the observer, releases the adapter, detaches it,
 * and stops the timer only if no later bind has replaced it.
 */
package app.ui.binding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import com.renvolia.templateapp.core.startup.Startup
import app.disposable.Disposable as DisposeCallback
import heroslides.HeroSlideAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import app.core.viewmodel.LiveDataProvider

/**
 * Shared by every bound pager and holds only the newest timer.
 */
private var slideScrollTicker: ReceiveChannel<Unit>? = null

fun ViewPager2.bindHeroSlides(
    heroSlidesProvider: LiveDataProvider<List<Startup.Station.Feature.HeroSlide>>?,
    callback: NavigationCallback?,
    viewLifecycleOwner: LifecycleOwner?
) {
    viewLifecycleOwner?.takeIf { it != null } ?: return

    val heroSlides = heroSlidesProvider?.liveData()?.value ?: emptyList()
    setUserInputEnabled(heroSlides.size > 1)

    val slideAdapter = HeroSlideAdapter(viewLifecycleOwner, heroSlides, callback)
    val observer: Observer<List<Startup.Station.Feature.HeroSlide>> = Observer { interests ->
        applyHeroSlides(
            pager = this,
            adapter = slideAdapter,
            newSlides = interests
        )
    }
    // Without a callback nothing removes it, so it follows the view's lifecycle.
    if (callback == null) heroSlidesProvider?.liveData()?.observe(viewLifecycleOwner, observer)
    else heroSlidesProvider?.liveData()?.observeForever(observer)
    setAdapter(slideAdapter)
    startSlideScrollTimer(
        pager = this,
        adapter = slideAdapter
    )
    // Captured so dispose can tell whether a later bind has since replaced this timer.
    val ownTicker = slideScrollTicker
    callback?.addDisposable(object : DisposeCallback {
        override fun dispose() {
            heroSlidesProvider?.liveData()?.removeObserver(observer)
            slideAdapter.release()
            if (slideScrollTicker === ownTicker) stopSlideScrollTimer()
            this@bindHeroSlides.adapter = null
        }
    })
}

private fun applyHeroSlides(
    pager: ViewPager2,
    adapter: HeroSlideAdapter,
    newSlides: List<Startup.Station.Feature.HeroSlide>
) {
    val shouldEnableInput = newSlides.size > 1
    pager.setUserInputEnabled(shouldEnableInput)
    adapter.updateItems(newSlides)
}

private fun startSlideScrollTimer(pager: ViewPager2, adapter: HeroSlideAdapter) {
    // If a ticker is still open, a new bind cancels it and starts its own.
    cancelSlideScrollTimer()
    // The first tick and each later tick both come 10_000 ms apart.
    val initialDelay = 10_000L
    val tickerChannel = ticker(initialDelay, initialDelay)
    slideScrollTicker = tickerChannel
    // The loop ends when cancelSlideScrollTimer cancels the channel.
    CoroutineScope(Dispatchers.Main).launch {
        for (event in tickerChannel) {
            val items = adapter.items
            if (items.size > 1) {
                // Wraps back to the first slide: with 3 slides, position 2 goes to (2 + 1) % 3 =
                // 0.
                pager.currentItem = (pager.currentItem + 1) % adapter.itemCount
            }
        }
    }
}

private fun cancelSlideScrollTimer() {
    slideScrollTicker?.cancel()
    slideScrollTicker = null
}

fun stopSlideScrollTimer() {
    cancelSlideScrollTimer()
}
