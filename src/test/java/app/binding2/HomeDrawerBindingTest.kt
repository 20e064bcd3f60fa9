/*
 * Checks the home drawer binding against the stub feed server's drawer-test content, which is
 * started before and stopped after each test. A DrawerVM from the host's ViewModelProvider gets
 * its style, strings, a drawer view and a page indexer, and the last two record each call they
 * receive. The view model is then bound to the inflated drawer layout. Two helpers read the lists:
 * one binds fresh holders off-screen to read their titles, and the other lays out the real list so
 * that a row can be clicked.
 */
package app.binding2

import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.content.AppContentManager
import app.transitions.PlayerSource
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.DrawerVM
import navigation.PageIndexer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.FeedServer
import server.TestContent

/**
 * The home drawer from the sample startup feed: the current station's menu entries, and the other
 * stations in the switcher, bound to home_drawer_layout_content.
 */
@RunWith(RobolectricTestRunner::class)
class HomeDrawerBindingTest {

    /**
     * Adds nothing to AppCompatActivity but the ManagedActivity interface.
     */
    class Host : AppCompatActivity(), activity.ManagedActivity

    private val server = FeedServer.start()

    @Before
    fun start() {
        TestContent.start(server, "drawer-test")
    }

    @After
    fun stop() {
        TestContent.stop(server)
    }

    /**
     * Creates and binds a new holder for each position instead of reading laid-out rows, so every
     * item is read even if it would be off-screen. A row is either a TextView itself or a group
     * whose second child holds the title.
     */
    private fun RecyclerView.rowTitles(): List<String> = (0 until adapter!!.itemCount).map { position ->
        val holder = adapter!!.createViewHolder(FrameLayout(context), 0)
        // The adapter's item type is unknown here, so it is cast to a plain ViewHolder adapter to
        // make bindViewHolder callable.
        @Suppress("UNCHECKED_CAST")
        (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
        (holder.itemView as? TextView ?: (holder.itemView as android.view.ViewGroup).getChildAt(1) as TextView).text.toString()
    }

    /**
     * Measures and lays out the list at 4000 by 4000 px so the row at that position gets an
     * attached holder that can take a click. The !! fails the test if that row was not laid out.
     */
    private fun RecyclerView.rowAt(position: Int): android.view.View {
        val size = android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY)
        measure(size, size)
        layout(0, 0, 4000, 4000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theDrawerShowsTheStationsMenuEntriesAndTheOtherStations() {
        // The app's lifecycle manager marks the host as it is created; the drawer's child view
        // models live in it.
        val controller = Robolectric.buildActivity(Host::class.java).setup()
        val host = controller.get()
        assertEquals(host, AppLifecycleManager.getMarkedActivity())
        // The page indexer and the drawer view append to these two lists in call order, so the
        // click checks below can compare whole lists.
        val opened = mutableListOf<Startup.Station.Feature?>()
        val chosen = mutableListOf<String?>()
        val vm = ViewModelProvider(host)[DrawerVM::class.java].apply {
            style = AppContentManager.getStyle()
            strings = LanguagesFeedRepo.strings
            setView(object : DrawerVM.DrawerView {
                override fun onStationSelected(stationItem: Startup.Station, playerSource: PlayerSource?) {
                    chosen += stationItem.stationId
                }
            })
            setup(null, object : PageIndexer {
                override fun openPage(feature: Startup.Station.Feature?, item: Any?) {
                    opened += feature
                }
            })
        }
        val binding = HomeDrawerLayoutContentBinding(
            null, LayoutInflater.from(host).inflate(R.layout.home_drawer_layout_content, null)
        )
        binding.setOwner(host)
        binding.setVm(vm)
        binding.executePendingBindings()
        // Runs whatever the binding or the view model posted to the main looper, so both lists
        // hold their items before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        val menu = binding.menuList.rowTitles()
        assertEquals("Home", menu.first())
        assertTrue(menu.containsAll(listOf("Podcasts", "News", "Alarm", "Settings")))
        // The stations feature goes to the switcher, not the menu.
        assertFalse(menu.contains("Stations"))
        // The switcher holds only the stations other than the current one, which here is a single
        // row.
        assertEquals(listOf("Beta Hits"), binding.stationSwitcher.rowTitles())

        // A menu entry opens its feature; another station goes to the drawer's view.
        binding.menuList.rowAt(menu.indexOf("News")).performClick()
        // The click reaches the page indexer's openPage with the News entry's feature, whose id is
        // alpha-news; the item argument is ignored.
        assertEquals(listOf("alpha-news"), opened.map { it?.id })
        binding.stationSwitcher.rowAt(0).performClick()
        assertEquals(listOf("beta"), chosen)
        // Destroying the host also clears the view models kept in its ViewModelStore.
        controller.destroy()
    }
}
