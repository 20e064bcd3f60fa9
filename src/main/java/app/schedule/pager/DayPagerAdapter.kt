/*
 * Pages schedule days in a ViewPager2, one page per episode. Each page is a ScheduleDayFragment
 * built from the fixed dayOfTheYear and the page position.
 */
package app.schedule.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.schedule.day.ScheduleDayFragment
import com.renvolia.templateapp.core.schedule.Episode

class DayPagerAdapter(
    frag: Fragment,
    private val dayOfTheYear: Int,
    private val episodes: List<Episode>
) : FragmentStateAdapter(frag) {

    /**
     * Does nothing.
     */
    fun reset() {}

    override fun getItemCount(): Int = episodes.size

    override fun createFragment(position: Int): Fragment =
        ScheduleDayFragment.newInstance(dayOfTheYear, position)

}
