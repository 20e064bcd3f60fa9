/*
 * Starts the test content against a local FeedServer and builds a HomeActivity, checking that the
 * content frame first shows HomeFragment. It then drives the drawer's menu listener with the
 * "News" entry and checks that NewsFeedFragment replaces it. Each step idles the main looper
 * first, so queued fragment transactions have run before the check.
 */
package com.renvolia.templateapp.view.activity.home

import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.binding2.HomeActivityBinding
import app.news.feed.NewsFeedFragment
import home.HomeFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.FeedServer
import server.TestContent

/** The home screen's content frame shows the home feature's page, then the page a drawer entry opens. */
@RunWith(RobolectricTestRunner::class)
class HomePagesTest {

    /**
     * Each test instance gets its own server, and stop() tears it and the content down.
     */
    private val server = FeedServer.start()

    @Before
    fun start() {
        TestContent.start(server, "home-pages-test")
    }

    @After
    fun stop() {
        TestContent.stop(server)
    }

    @Test
    fun theHomePageShowsFirstAndTheDrawersNewsEntryOpensTheNewsFeed() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.fragmentProvider.currentFragment() is HomeFragment)

        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        // Gets the drawer through the data binding of the activity's first content child. The !!
        // fail if that view has no HomeActivityBinding.
        val drawer = DataBindingUtil.getBinding<HomeActivityBinding>(root)!!.vm!!.drawer
        // first{} throws NoSuchElementException when no entry has the title "News".
        drawer.menuItemListener.onMenuItemClicked(drawer.menuItems.value!!.first { it.title == "News" })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.fragmentProvider.currentFragment() is NewsFeedFragment)
    }
}
