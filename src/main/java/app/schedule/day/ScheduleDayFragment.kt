/*
 * Shows one scheduled episode, picked by day of the year and position from the arguments written
 * by newInstance, with the past catch-ups of its series. onViewCreated reads the day's episodes
 * from ScheduleFeedRepo and takes the first SCHEDULE feature. It binds both to the view model,
 * fills the catch-up list, and attaches the view model to the layout. If the position is past the
 * day's list or no SCHEDULE feature exists, the view model is not bound and the catch-up list is
 * not set up.
 */
package app.schedule.day

import androidx.recyclerview.widget.LinearLayoutManager
import schedule.ScheduleCatchupAdapter
import app.base.BaseFragment
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import player.PlayerHolder
import theme.ThemeColor
import app.BR
import app.binding2.FragmentScheduleDetailBinding
import app.content.AppContentManager
import com.renvolia.framework.mvvvm.FragmentViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM

/**
 * One page of the schedule detail pager: the episode at [position] of the day's schedule, with
 * its player.
 */
class ScheduleDayFragment : BaseFragment(R.layout.fragment_schedule_detail) {

    companion object {
        /**
         * Argument keys; newInstance writes and onViewCreated reads them under the same names.
         */
        private const val KEY_DAY_OF_THE_YEAR = "dayOfTheYear"
        private const val KEY_POSITION = "position"

        /**
         * The values go in the arguments Bundle, so they survive the system recreating the
         * fragment, which constructor parameters would not.
         */
        fun newInstance(dayOfTheYear: Int, position: Int) = ScheduleDayFragment().apply {
            arguments = bundleOf(KEY_DAY_OF_THE_YEAR to dayOfTheYear, KEY_POSITION to position)
        }
    }

    /**
     * Built once per fragment with the app's style, strings, primary colour (empty when unset) and
     * the shared player controller.
     */
    private val viewModel by viewModels<ScheduleEpisodeVM> {
        viewModelFactory { initializer { ScheduleEpisodeVM(AppContentManager.style, LanguagesFeedRepo.strings, ThemeColor(AppContentManager.getPrimaryColor().orEmpty()), PlayerHolder.controller) } }
    }
    private val binding by FragmentViewBindingProperty<FragmentScheduleDetailBinding>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt returns 0 when the key is missing.
        val episodes = ScheduleFeedRepo.getEpisodesForDay(requireArguments().getInt(KEY_DAY_OF_THE_YEAR))
        // getOrNull gives null for a position outside the list, such as position 4 of a
        // three-episode day, instead of throwing.
        val episode = episodes.getOrNull(requireArguments().getInt(KEY_POSITION))
        val feature = AppContentManager.getFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()
        if (episode != null && feature != null) {
            viewModel.bind(episode, episodes, feature)
            // The show's catch-ups, latest first.
            val catchups = episode.seriesId?.let { ScheduleFeedRepo.getCatchupForSeries(it) }.orEmpty()
                .filter { it.isInPast() }.sortedByDescending { it.startTimeMs }
            // The heading is hidden when nothing is in the past, which includes an episode with no
            // seriesId.
            binding.catchupsHeading.visibility = if (catchups.isEmpty()) View.GONE else View.VISIBLE
            binding.catchups.layoutManager = LinearLayoutManager(view.context)
            binding.catchups.adapter = ScheduleCatchupAdapter(view.context, viewLifecycleOwner, catchups, null, feature)
        }
        // Set in every case, so the layout still gets the view model when the episode or feature
        // was missing.
        binding.setVariable(BR.viewModel, viewModel)
        binding.lifecycleOwner = viewLifecycleOwner
    }
}
