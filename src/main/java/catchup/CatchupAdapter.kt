/*
 * Feeds the catch-up belt's episodes into BeltAdapter, which receives the lifecycle owner, theme
 * and the three theme layouts. This class supplies the count, a configured VeltaRioCatchupItemVM
 * for each position, and how to set it on the binding. Selections come back through
 * onEpisodeSelected and go to callback, which release clears.
 */
package catchup

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.binding2.VeltaRioCatchupItemLayoutBinding
import app.content.AppContentManager
import app.content.createViewModel
import app.list.adapter.BeltAdapter
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.catchup.VeltaRioCatchupItemVM

/**
 * The catch-up belt: the schedule's recent catch-up episodes. The play button plays an episode; a
 * tap on the rest of the item goes to the listener.
 */
class CatchupAdapter(
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    theme: Startup.LayoutType,
    private var episodes: List<Episode>,
    private val feature: Startup.Station.Feature,
    private var callback: CatchupListener?
) : BeltAdapter<VeltaRioCatchupItemVM>(
    lifecycleOwner, theme,
    R.layout.home_content_belt_catchup_item_view_theme_one,
    R.layout.home_content_belt_catchup_item_view_theme_two,
    R.layout.home_content_belt_catchup_item_view_theme_three
), VeltaRioCatchupItemVM.CatchupEpisodeListener {

    interface CatchupListener {
        fun openEpisode(item: Episode)
    }

    override fun onEpisodeSelected(episode: Episode) {
        callback?.openEpisode(episode)
    }

    /**
     * Assumes all three theme layouts inflate to VeltaRioCatchupItemLayoutBinding; any other
     * binding type throws ClassCastException.
     */
    override fun setVm(binding: ViewDataBinding, vm: VeltaRioCatchupItemVM) = (binding as VeltaRioCatchupItemLayoutBinding).setVm(vm)

    override fun getItemCount(): Int = episodes.size

    override fun viewModelAt(position: Int): VeltaRioCatchupItemVM {
        val vm = createViewModel(this, VeltaRioCatchupItemVM::class)
        // Style and strings are read from the shared managers at each bind and set before bind.
        vm.style = AppContentManager.style
        vm.strings = LanguagesFeedRepo.strings
        // The listener is set before bind, so a selection always reaches onEpisodeSelected.
        vm.setListener(this)
        vm.bind(episodes[position], feature)
        return vm
    }

    override fun release() {
        super.release()
        // Episodes are kept after release, but any later selection is dropped.
        callback = null
    }
}
