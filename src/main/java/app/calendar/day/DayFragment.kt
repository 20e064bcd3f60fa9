package app.calendar.day

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getTime

/**
 * One day of the schedule page: that day's episodes, each as its time and title.
 */
class DayFragment : Fragment() {

    companion object {
        private const val KEY_DAY_OF_THE_YEAR = "dayOfTheYear"

        fun create(dayOfTheYear: Int) = DayFragment().apply {
            arguments = bundleOf(KEY_DAY_OF_THE_YEAR to dayOfTheYear)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ListView(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val episodes = ScheduleFeedRepo.getEpisodesForDay(requireArguments().getInt(KEY_DAY_OF_THE_YEAR))
        (view as ListView).adapter = ArrayAdapter(
            view.context,
            android.R.layout.simple_list_item_1,
            episodes.map { listOfNotNull(it.getTime(), it.episodeTitle).joinToString("  ") }
        )
    }
}
