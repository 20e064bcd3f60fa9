/*
 * Shows one day's episodes, read from ScheduleFeedRepo by the day-of-year that create puts into
 * the arguments. onViewCreated first shows or hides the empty text. Then, only if a SCHEDULE
 * feature exists, it fills the list with a ScheduleEpisodeAdapter that reports taps back to this
 * fragment as its ScheduleItemActions. A tap is passed on to the activity's schedule data when
 * that activity is a ScheduleHost. onDestroyView releases the adapter and detaches it from the
 * list.
 */
package app.calendar.day

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.binding2.FragmentScheduleDayBinding
import app.content.AppContentManager
import app.schedule.fragment.ScheduleHost
import app.share.Navigator
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeListItemVM

/**
 * One day of the schedule page: that day's shows (or the words saying there are none); a tap on
 * one opens its detail (SCHEDULE_DETAIL) through the schedule's navigator.
 */
class DayFragment : BaseFragment(R.layout.fragment_schedule_day), ScheduleEpisodeListItemVM.ScheduleItemActions {

    companion object {
        private const val KEY_DAY_OF_THE_YEAR = "dayOfTheYear"

        /**
         * Use this instead of the constructor, because onViewCreated reads the day with
         * requireArguments, which throws when no arguments were set. Kept in the arguments bundle,
         * the day is restored with the fragment.
         */
        fun create(dayOfTheYear: Int) = DayFragment().apply {
            arguments = bundleOf(KEY_DAY_OF_THE_YEAR to dayOfTheYear)
        }
    }

    private val binding: FragmentScheduleDayBinding by FragmentViewBindingProperty()
    /**
     * This is a getter, so the first SCHEDULE feature is looked up again on every read; it is null
     * when there is none.
     */
    private val feature get() = AppContentManager.getFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val episodes = ScheduleFeedRepo.getEpisodesForDay(requireArguments().getInt(KEY_DAY_OF_THE_YEAR))
        binding.emptyText.visibility = if (episodes.isEmpty()) View.VISIBLE else View.GONE
        // With no SCHEDULE feature the list gets no adapter, but the empty text has already been
        // set from the episodes.
        val feature = feature ?: return
        binding.episodes.layoutManager = LinearLayoutManager(view.context)
        binding.episodes.adapter = ScheduleEpisodeAdapter(viewLifecycleOwner, episodes, feature, this)
    }

    override fun onEpisodeOpen(episode: Episode) {
        (activity as? ScheduleHost)?.getScheduleData()?.openItem(Navigator.Page.SCHEDULE_DETAIL, feature, null, episode)
    }

    override fun onDestroyView() {
        (binding.episodes.adapter as? ScheduleEpisodeAdapter)?.release()
        binding.episodes.adapter = null
        super.onDestroyView()
    }
}
