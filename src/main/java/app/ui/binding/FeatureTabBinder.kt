/*
 * Builds a paged feature view. bindFeatureTabs puts a FeaturePagerAdapter with one page per
 * feature into the ViewPager2, links an optional TabLayout to it through TabLayoutMediator, and
 * gives each tab a custom view from createTabView. Tapping a tab jumps straight to its page. A
 * disposable registered on the given LifecycleDisposable refreshes the adapter and detaches it
 * from the pager when it is disposed.
 */
package app.ui.binding

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.features.FeaturePagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renvolia.framework.mvvvm.applyTextColor
import com.renvolia.framework.mvvvm.view.AimTextView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.disposable.Disposable as DisposeCallback
import util.findRecyclerView

/**
 * Inflates the tab layout without a parent and colours its title with the style's day-of-week text
 * colour; the caller attaches it as a tab's custom view.
 */
fun createTabView(context: Context, title: String, style: Styles.Style): View {
    val view = LayoutInflater.from(context).inflate(R.layout.news_tab_view, null)
    val txtVwTitle = view.findViewById<AimTextView>(R.id.txtVwTitle)
    txtVwTitle.applyTextColor(style.scheduleDayOfWeekTextColor)

    txtVwTitle.text = title

    return view
}

private fun ignoreTabSelection(tab: TabLayout.Tab, position: Int) {}
fun ViewPager2.bindFeatureTabs(
    features: List<Startup.Station.Feature>?,
    fragment: Fragment?,
    style: Styles.Style,
    tabLayout: TabLayout?,
    callback: LifecycleDisposable?
) {
    // Without features or a hosting fragment there is nothing to page, so the pager is left
    // untouched.
    if (features == null || fragment == null) return

    val tabCount = features.size
    // Only allow swiping between pages when there is more than one tab.
    this.isUserInputEnabled = tabCount > 1

    findRecyclerView(this).attachDefaults()
    // Assign the adapter
    val adapter = FeaturePagerAdapter(fragment, features)
    this.adapter = adapter
    callback?.addDisposable(object : DisposeCallback {
        override fun dispose() {
            adapter.refresh()
            this@bindFeatureTabs.adapter = null
        }
    })
    if (tabLayout != null) {
        // Attach the tab mediator.
        TabLayoutMediator(
            tabLayout, this
        ) { tab: TabLayout.Tab, position: Int ->
            ignoreTabSelection(tab, position)
        }.attach()
        // Set custom tab views
        for (i in 0..tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i)
            // A feature with a null title gets a tab with empty text.
            tab?.customView = createTabView(context, features[i].title ?: "", style)
        }
        // Handle selection
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Passing false skips the smooth scroll animation, so a tap lands on the page
                    // at once.
                    setCurrentItem(tab.position, false)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }
}
