/*
 * Lists a day's episodes as schedule_episode_item rows. Each bind creates a fresh
 * ScheduleEpisodeListItemVM through ViewModelProvision. It fills that view model with the app
 * style, the language strings, the tap actions, the episode and the feature, then hands it to the
 * holder, which sets it on the row's binding. Rows get the adapter's lifecycle owner when they are
 * inflated. release drops the actions and the owner, so any row bound after that gets null
 * actions.
 */
package app.calendar.day

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding2.ScheduleEpisodeItemBinding
import app.content.AppContentManager
import app.content.ViewModelProvision
import app.core.viewmodel.BaseViewModel
import app.recycler.BaseRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeListItemVM

/** A day's shows, one schedule_episode_item row each; a tap goes to [actions]. */
class ScheduleEpisodeAdapter(
    private var lifecycleOwner: LifecycleOwner?,
    private val items: List<Episode>,
    private val feature: Startup.Station.Feature,
    private var actions: ScheduleEpisodeListItemVM.ScheduleItemActions?
) : BaseRecyclerView.Adapter<ScheduleEpisodeAdapter.EpisodeViewHolder>(), BaseViewModel.ViewCallbacks<ScheduleEpisodeListItemVM> {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder =
        DataBindingUtil.inflate<ScheduleEpisodeItemBinding>(LayoutInflater.from(parent.context), R.layout.schedule_episode_item, parent, false)
            .run {
                // The qualifier is needed because inside run, lifecycleOwner means the binding's
                // own property. The row's bound data then observes with the adapter's owner, which
                // is null after release.
                lifecycleOwner = this@ScheduleEpisodeAdapter.lifecycleOwner
                EpisodeViewHolder(this)
            }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        // A new view model is made on every bind, even for a recycled holder; createViewModel gets
        // the adapter itself as its first argument.
        with(ViewModelProvision.createViewModel(this, ScheduleEpisodeListItemVM::class)) {
            style = AppContentManager.style
            strings = LanguagesFeedRepo.strings
            setViewCallbacks(actions)
            // Each row gets the episode at its position and the same feature as every other row.
            bind(items[position], feature)
            holder.bind(this)
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The base release runs first; then the actions and owner handed in at construction are
     * cleared.
     */
    override fun release() {
        super.release()
        actions = null
        lifecycleOwner = null
    }

    class EpisodeViewHolder(private val binding: ScheduleEpisodeItemBinding) : BaseRecyclerView.ViewHolder<ScheduleEpisodeListItemVM>(binding.root) {
        override fun bind(vm: ScheduleEpisodeListItemVM) {
            super.bind(vm)
            binding.setVm(vm)
        }
    }
}
