/*
 * Binds a swipeable gallery of news items to a ViewPager2 and reports the fragment of each
 * selected page to PositionProviderRegistry. setNewsGalleryItems installs the adapter first. On a
 * later message-queue pass it snaps to the start page, sends one notification for it and only then
 * registers the page-change callback, so the initial jump is not reported twice. Every selection
 * notification is posted as well and is dropped when no fragment is found for the position. A
 * disposable registered with the callback releases the adapter, clears it from the pager and
 * unregisters the page-change callback.
 */
@file:JvmName("NewsGalleryBindings")

package app.ui.binding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import app.disposable.Disposable
import app.gallery.GalleryItem
import app.newsgallery.NewsGalleryAdapter
import app.pager.PagerFragmentFinder
import analytics.PositionProviderRegistry
import com.renvolia.templateapp.core.startup.Startup

/**
 * Selects the page at [currentIdx] on this [ViewPager2], animating the transition.
 */
fun ViewPager2.selectPage(currentIdx: Int?) {
    // A null index leaves the current page unchanged.
    if (currentIdx == null) return
    setCurrentItem(currentIdx, true)
}

fun ViewPager2.setNewsGalleryItems(
    feature: Startup.Station.Feature?,
    feed: Startup.Station.Feed?,
    newsItemId: String?,
    galleryItems: List<GalleryItem>?,
    startIdx: Int?,
    newsGalleryFragment: Fragment?,
    callback: BindingCallback?
) {
    // Missing feature, feed or fragment binds nothing and registers no disposable.
    if (feature == null || feed == null || newsGalleryFragment == null) return

    // Swiping is enabled only with two or more items; one item or a null list counts as at most
    // one, so swiping is disabled.
    isUserInputEnabled = (galleryItems?.count() ?: 0) > 1

    val adapter = NewsGalleryAdapter(
        newsGalleryFragment,
        feature,
        feed,
        newsItemId,
        galleryItems ?: emptyList()
    )
    this.adapter = adapter

    val onPageChangeCallback = object : OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            onGalleryPageChanged(this@setNewsGalleryItems, newsGalleryFragment.childFragmentManager, position)
        }
    }

    post { initGalleryPage(this@setNewsGalleryItems, startIdx, newsGalleryFragment, onPageChangeCallback) }

    PagerFragmentFinder.innerView(this).attachDefaults()
    // Each time the transformer runs for a page, the page is reset to fully transparent and then
    // faded back in over 500 ms.
    setPageTransformer { page, position -> fadeInPage(page, position) }

    callback?.addDisposable(object : Disposable {
        override fun dispose() {
            adapter.release()
            this@setNewsGalleryItems.adapter = null
            this@setNewsGalleryItems.unregisterOnPageChangeCallback(onPageChangeCallback)
        }
    })
}

private fun initGalleryPage(
    viewPager: ViewPager2,
    startIdx: Int?,
    fragment: Fragment,
    onPageChangeCallback: OnPageChangeCallback
) {
    // Snap to the start page without animation.
    viewPager.setCurrentItem(startIdx ?: 0, false)
    // The start page is notified directly because the page-change callback is registered only on
    // the next line.
    postFragmentNotify(viewPager, fragment.childFragmentManager, startIdx ?: 0)
    viewPager.registerOnPageChangeCallback(onPageChangeCallback)
}

private fun fadeInPage(page: View, position: Float) {
    page.alpha = 0f
    page.visibility = View.VISIBLE
    page.animate().alpha(1f).setDuration(500)
}

/**
 * Defers the selected-page notification for [position] to the next message-queue pass
 * of [pager].
 *
 * @param pager the pager on which the page change occurred.
 * @param fragmentManager the fragment manager used for fragment lookup.
 * @param position the newly-selected page index.
 */
fun onGalleryPageChanged(pager: ViewPager2, fragmentManager: FragmentManager, position: Int) {
    postFragmentNotify(pager, fragmentManager, position)
}

private fun postFragmentNotify(pager: ViewPager2, fragmentManager: FragmentManager, position: Int) {
    pager.post {
        // The fragment lookup runs inside the post, and a null result sends no notification.
        val fragment = PagerFragmentFinder.findFragment(pager, fragmentManager, position)
        if (fragment != null) {
            PositionProviderRegistry.notifyFragmentSelected(fragment)
        }
    }
}
