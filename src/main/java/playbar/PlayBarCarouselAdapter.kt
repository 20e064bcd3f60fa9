package playbar

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding2.BeltItemBinding
import app.content.createViewModel
import app.list.adapter.BindingViewHolder
import app.list.adapter.ListAdapterBase
import app.playlist.PlaylistEntry
import app.transitions.PlayerSource
import app.ui.binding.FeatureActionCallbacks
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.playbar.PlayBarItemVM
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM

/**
 * The expanded play bar's carousel of the playlist's entries (the stations, or the episodes of what
 * plays). With more than one entry it runs round without end: position p shows entry p mod size.
 * An entry settled on in the middle is selected: a station is handed to the callback to play.
 */
class PlayBarCarouselAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val items: List<PlaylistEntry>,
    private var callback: FeatureActionCallbacks?,
    private var playViewModel: PhoneAndTabletPlayBarVM?
) : ListAdapterBase<BindingViewHolder<PlayBarItemVM>>(), PlayBarItemVM.PlayBarActions {

    fun entryAt(position: Int): PlaylistEntry = items[position % items.size]

    override fun getItemCount(): Int = if (items.size > 1) Int.MAX_VALUE else items.size

    override fun getItemViewType(position: Int): Int = entryAt(position).type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<PlayBarItemVM> {
        val layout = if (viewType == PlaylistEntry.PlaylistEntryType.NOW_PLAYING.ordinal) R.layout.playbar_carousel_now_playing
            else R.layout.playbar_carousel_service
        val binding = DataBindingUtil.inflate<BeltItemBinding<PlayBarItemVM>>(LayoutInflater.from(parent.context), layout, parent, false)
        binding.lifecycleOwner = lifecycleOwner
        return BindingViewHolder(binding) { binding.setVm(it) }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<PlayBarItemVM>, position: Int) {
        val vm = createViewModel(this, PlayBarItemVM::class)
        vm.strings = LanguagesFeedRepo.strings
        vm.setListener(this)
        vm.bind(entryAt(position), playViewModel)
        holder.bind(vm)
    }

    /** The entry at position came to rest in the middle: an entry other than what plays is played. */
    fun onItemSettled(position: Int, holder: BindingViewHolder<PlayBarItemVM>?) {
        if (items.isEmpty()) return
        val entry = entryAt(position)
        if (entry.type == PlaylistEntry.PlaylistEntryType.NOW_PLAYING) return
        callback?.onItemAction(entry)
        holder?.vm?.let { callback?.onItemSelected(it) }
        holder?.vm?.selectItem()
    }

    override fun onStationSelected(station: Startup.Station) {
        callback?.onStationSelected(station, null as PlayerSource?)
    }

    override fun onPlay() {}

    override fun release() {
        super.release()
        context = null
        lifecycleOwner = null
        callback = null
        playViewModel = null
    }
}
