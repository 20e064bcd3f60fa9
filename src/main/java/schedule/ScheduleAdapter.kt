package schedule

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding2.VeltaRioScheduleEpisodeLayoutBinding
import app.content.AppContentManager
import app.content.createViewModel
import app.list.adapter.BindingViewHolder
import app.list.adapter.ListAdapterBase
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.schedule.VeltaRioScheduleEpisodeVM

/**
 * The schedule belt: the shows coming up. A tap on a show goes to the listener.
 */
class ScheduleAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val theme: Startup.LayoutType,
    private var episodes: List<Episode>,
    private val feature: Startup.Station.Feature,
    private var callback: ScheduleListener?
) : ListAdapterBase<BindingViewHolder<VeltaRioScheduleEpisodeVM>>(), VeltaRioScheduleEpisodeVM.ScheduleEpisodeListener {

    interface ScheduleListener {
        fun openEpisode(item: Episode)
    }

    override fun onEpisodeSelected(episode: Episode) {
        callback?.openEpisode(episode)
    }

    override fun getItemCount(): Int = episodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VeltaRioScheduleEpisodeVM> {
        val layout = when (theme) {
            Startup.LayoutType.THEME_THREE -> R.layout.home_content_belt_schedule_item_view_theme_three
            Startup.LayoutType.THEME_TWO -> R.layout.home_content_belt_schedule_item_view_theme_two
            else -> R.layout.home_content_belt_schedule_item_view_theme_one
        }
        val binding = DataBindingUtil.inflate<VeltaRioScheduleEpisodeLayoutBinding>(LayoutInflater.from(parent.context), layout, parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return BindingViewHolder(binding) { binding.setVm(it) }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<VeltaRioScheduleEpisodeVM>, position: Int) {
        val vm = createViewModel(this, VeltaRioScheduleEpisodeVM::class)
        vm.style = AppContentManager.style
        vm.strings = LanguagesFeedRepo.strings
        vm.setListener(this)
        vm.bind(theme, episodes[position], feature)
        holder.bind(vm)
    }

    fun submitItems(newItems: List<Episode>) {
        episodes = newItems
        notifyDataSetChanged()
    }

    override fun release() {
        super.release()
        context = null
        lifecycleOwner = null
        callback = null
    }
}
