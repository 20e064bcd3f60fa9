/*
 * Shows schedule episodes as a belt whose row layout is picked by theme from the three given to
 * BeltAdapter. Each row gets a fresh view model bound to its episode and the feature; the row's
 * tap comes back through onEpisodeSelected and is passed to the callback. submitItems swaps the
 * list, and release drops the callback.
 */
package schedule

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.binding2.VeltaRioScheduleEpisodeLayoutBinding
import app.content.AppContentManager
import app.content.createViewModel
import app.list.adapter.BeltAdapter
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.schedule.VeltaRioScheduleEpisodeVM

/**
 * The schedule belt: the shows coming up. A tap on a show goes to the listener.
 */
class ScheduleAdapter(
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    private val theme: Startup.LayoutType,
    private var episodes: List<Episode>,
    private val feature: Startup.Station.Feature,
    private var callback: ScheduleListener?
) : BeltAdapter<VeltaRioScheduleEpisodeVM>(
    lifecycleOwner, theme,
    R.layout.home_content_belt_schedule_item_view_theme_one,
    R.layout.home_content_belt_schedule_item_view_theme_two,
    R.layout.home_content_belt_schedule_item_view_theme_three
), VeltaRioScheduleEpisodeVM.ScheduleEpisodeListener {

    interface ScheduleListener {
        fun openEpisode(item: Episode)
    }

    /**
     * After release the callback is null and a tap does nothing.
     */
    override fun onEpisodeSelected(episode: Episode) {
        callback?.openEpisode(episode)
    }

    /**
     * Each of the three theme layouts has to bind to VeltaRioScheduleEpisodeLayoutBinding, or the
     * cast throws.
     */
    override fun setVm(binding: ViewDataBinding, vm: VeltaRioScheduleEpisodeVM) = (binding as VeltaRioScheduleEpisodeLayoutBinding).setVm(vm)

    override fun getItemCount(): Int = episodes.size

    /**
     * A new view model per call; style and strings are read at that moment, not when the adapter
     * was made.
     */
    override fun viewModelAt(position: Int): VeltaRioScheduleEpisodeVM {
        val vm = createViewModel(this, VeltaRioScheduleEpisodeVM::class)
        vm.style = AppContentManager.style
        vm.strings = LanguagesFeedRepo.strings
        // The listener is set before bind, so the view model has it from its first use.
        vm.setListener(this)
        vm.bind(theme, episodes[position], feature)
        return vm
    }

    /**
     * The list is replaced whole and every row is redrawn.
     */
    fun submitItems(newItems: List<Episode>) {
        episodes = newItems
        notifyDataSetChanged()
    }

    override fun release() {
        super.release()
        callback = null
    }
}
