/*
 * Supplies a ViewPager2 with one DayFragment per page, each given a day-of-year number derived
 * from the current day. The current day is read once, when the adapter is built, so it does not
 * move if the date changes while the adapter lives. The page count and the starting day both
 * depend on the chosen DateRange.
 */
package app.calendar.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.calendar.day.DayFragment
import java.util.Calendar

class DayPagerAdapter(

    frag: Fragment,

    private val format: DateRange

) : FragmentStateAdapter(frag) {

    // Fields
    // ======
    private var todayOfYear = Calendar
        .getInstance()
        .get(Calendar.DAY_OF_YEAR)

    // Accessors
    // =========
    override fun getItemCount(): Int = when (format) {
        // Seven pages running from today forward, so position 0 is today.
        DateRange.SEVEN_DAY -> 7
        DateRange.FOURTEEN_DAY -> 14
    }

    // Method Overrides
    // ================
    override fun createFragment(position: Int): Fragment = when (format) {
        DateRange.SEVEN_DAY -> DayFragment.create(todayOfYear + position)
        // Starts a week back, so position 7 is today; e.g. with today as day 100 the pages cover
        // days 93 through 106.
        DateRange.FOURTEEN_DAY -> DayFragment.create(todayOfYear - 7 + position)
    }

    // Assistants
    // ==========
    fun noOp() {
    }
}
