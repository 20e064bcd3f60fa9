/*
 * Opens a pager over one day's schedule episodes at a chosen episode. newInstance puts the day and
 * start index in the arguments; onViewCreated reads them back, builds a DayPagerAdapter over
 * ScheduleFeedRepo's episodes for that day and moves to the start index without animation.
 */
package scheduledetails

import app.base.BaseFragment
import app.binding2.FragmentScheduleDetailPagerBinding
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.schedule.pager.DayPagerAdapter
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo

/**
 * The schedule detail pager: one page per episode of a day, opened at the episode chosen (the
 * SCHEDULE_DETAIL destination's day and index).
 */
class ScheduleDetailsFragment : BaseFragment(R.layout.fragment_schedule_detail_pager) {

    companion object {
        private const val KEY_DAY_OF_THE_YEAR = "dayOfTheYear"
        private const val KEY_START_INDEX = "startIndex"

        /**
         * The only place the arguments are set; onViewCreated needs them.
         */
        fun newInstance(dayOfTheYear: Int, startIndex: Int) = ScheduleDetailsFragment().apply {
            arguments = bundleOf(KEY_DAY_OF_THE_YEAR to dayOfTheYear, KEY_START_INDEX to startIndex)
        }
    }

    private val binding: FragmentScheduleDetailPagerBinding by FragmentViewBindingProperty()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws for a fragment made without arguments; a missing key reads as 0.
        val day = requireArguments().getInt(KEY_DAY_OF_THE_YEAR)
        val pager = binding.pager
        pager.adapter = DayPagerAdapter(this, day, ScheduleFeedRepo.getEpisodesForDay(day))
        // Set after the adapter, so the pager has pages to move to; false skips the scroll
        // animation.
        pager.setCurrentItem(requireArguments().getInt(KEY_START_INDEX), false)
    }
}
