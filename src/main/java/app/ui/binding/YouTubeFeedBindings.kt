package app.ui.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.renvolia.templateapp.R
import app.disposable.Disposable
import app.disposable.Disposable as DisposableHost
import app.youtube.feeds.YouTubeFeedAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renvolia.framework.mvvvm.ViewStyleAdapters as TextColors
import com.renvolia.framework.mvvvm.view.AimTextView
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles

/**
 * Inflates a tab heading view showing [title], coloured per [style].
 */
fun createYouTubeTabView(context: Context, title: String, style: Styles.Style): View {
    // Inflated with no parent; the caller attaches it as a tab's custom view. The title reuses the
    // schedule day-of-week colour.
    val tab = LayoutInflater
        .from(context)
        .inflate(R.layout.you_tube_tab_view, null)

    val tabTitle = tab.findViewById<AimTextView>(R.id.txtVwTitle)
    TextColors.setTextColor(tabTitle, style.scheduleDayOfWeekTextColor)
    tabTitle.text = title

    return tab
}

/**
 * Wires the [ViewPager2] to display the YouTube feeds of [feature], attaches a
 * [TabLayoutMediator] and selects the matching page when a tab is selected.
 *
 * @param feature The feature containing YouTube feeds.
 * @param fragment The parent [Fragment] hosting the feed pages.
 * @param callback Receives the disposable that releases the adapter.
 * @param style Current [Styles.Style] for tab colours.
 * @param tbLyt The tab heading [TabLayout], or `null` to skip.
 */
fun ViewPager2.setYouTubeFeeds(
    feature: Startup.Station.Feature?,
    fragment: Fragment?,
    callback: DisposableHost?,
    style: Styles.Style,
    tbLyt: TabLayout?
) {
    // Nothing is bound without a feature and a fragment; null feeds give an empty pager.
    if (feature == null || fragment == null) return

    val items = feature.feeds ?: emptyList()
    // Swiping is allowed only when there is more than one feed.
    isUserInputEnabled = items.size > 1

    val adapter = YouTubeFeedAdapter(
        fragment,
        feature,
        items
    )
    this.adapter = adapter

    callback?.addDisposable(object : Disposable {
        override fun dispose() {
            adapter.release()
            this@setYouTubeFeeds.adapter = null
        }
    })

    if (tbLyt != null) {
        // The mediator's tab configuration is empty because titles come from the custom views set
        // below. Those views need the mediator's tabs to exist, so attach comes first.
        TabLayoutMediator(tbLyt, this) { _, _ -> }.attach()

        // Apply per-index titles and styling to tab views.
        (0..tbLyt.tabCount).forEach { index ->
            tbLyt.getTabAt(index)?.setCustomView(
                createYouTubeTabView(context, items[index].title ?: "", style)
            )
        }

        // Select the matching page when a tab is selected.
        tbLyt.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Jumps to the page without animation; a null tab is ignored.
                tab?.position?.let { this@setYouTubeFeeds.setCurrentItem(it, false) }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Use scrollable tab mode unless we can fit them all in a single row.
        tbLyt.setTabMode(TabLayout.MODE_SCROLLABLE)

        // If the tabs fit in a single row, switch to fixed mode and spread to fill width.
        tbLyt.post { syncTabWidth(this@setYouTubeFeeds, tbLyt) }
    }
}

/**
 * If the tab headings fit into a single row, switch to fixed-width mode and
 * fill the available parent width. Otherwise use scrollable mode.
 */
private fun syncTabWidth(viewPager: ViewPager2, tabLayout: TabLayout) {
    // If the pager's parent is not a ViewGroup, nothing changes and the tabs stay scrollable.
    val hostingView = viewPager.parent as? ViewGroup ?: return

    // Sums the measured widths of the tab layout's direct children. For example, three children of
    // 120 px give 360 px, which fits a 400 px host.
    val childSize = tabLayout.children.fold(0) { acc, v -> acc + v.measuredWidth }

    if (hostingView.measuredWidth >= childSize) {
        // Tabs fit in a single row — switch to fixed mode and fill width.
        val params = tabLayout.layoutParams
        // Changes the tab layout's own LayoutParams instance, which is then applied back to the
        // tab layout.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT

        // The tab layout takes its widened parameters and is laid out again.
        tabLayout.layoutParams = params

        // Fixed mode with fill gravity spreads the tabs evenly across the width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED)
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)
    } else {
        // Sets the mode explicitly on this branch too, so the result does not depend on the
        // earlier call.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE)
    }
}
