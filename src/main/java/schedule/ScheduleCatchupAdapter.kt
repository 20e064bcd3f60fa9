/*
 * Turns a list of catch-up episodes into data-bound rows, all inflated from one layout whatever
 * the view type. Each row gets the adapter's lifecycle owner when it is created. On bind, a list
 * item view model is obtained from ViewModelProvision with this adapter as its callbacks and the
 * current style and strings. It is bound to the episode, the full list and the feature, then
 * handed to the holder. release drops the context, lifecycle owner and callback.
 */
package schedule

import app.content.AppContentManager
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding2.ScheduleCatchupItemRowBinding
import app.content.ViewModelProvision
import com.bumptech.glide.Glide
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleCatchupListItemVM
import app.recycler.BaseRecyclerView
import app.resources.LayoutIds
import app.core.viewmodel.BaseViewModel
import network.isNetworkAvailable

class ScheduleCatchupAdapter(private var context: Context?,
                             private var lifecycleOwner: LifecycleOwner?,
                             private var items: List<Episode>,
                             private var callback: ScheduleCatchupCallback?,
                             private val feature: Station.Feature)
    : BaseRecyclerView.Adapter<ScheduleCatchupAdapter.ScheduleCatchupViewHolder>(), BaseViewModel.ViewCallbacks<ScheduleCatchupListItemVM> {

    /**
     * Declares no members; the adapter only holds it and clears it in release.
     */
    interface ScheduleCatchupCallback

    override fun release() {
        callback = null
        context = null
        lifecycleOwner = null
    }

    override fun onBindViewHolder(holder: ScheduleCatchupViewHolder, position: Int) {
        val episode = items[position]
        // Style and strings are read from the global singletons on every bind, so rows bound later
        // reflect any change made since.
        with(ViewModelProvision.createViewModel(this, ScheduleCatchupListItemVM::class)) {
            setViewCallbacks(this@ScheduleCatchupAdapter)
            style = AppContentManager.style
            strings = LanguagesFeedRepo.strings
            bind(episode, items, feature)
            holder.bind(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ScheduleCatchupViewHolder =
        DataBindingUtil.inflate<ScheduleCatchupItemRowBinding>(
            LayoutInflater.from(parent.context),
            LayoutIds.SCHEDULE_CATCHUP_ITEM_ROW,
            parent,
            false
        ).run {
            // The owner is captured at inflation time, so a row inflated after release gets a null
            // lifecycle owner.
            lifecycleOwner = this@ScheduleCatchupAdapter.lifecycleOwner
            ScheduleCatchupItemViewHolder(this)
        }

    override fun getItemCount(): Int = items.size

    abstract class ScheduleCatchupViewHolder(view: View)
        : BaseRecyclerView.ViewHolder<ScheduleCatchupListItemVM>(view)


    class ScheduleCatchupItemViewHolder(private val binding: ScheduleCatchupItemRowBinding)
        : ScheduleCatchupViewHolder(binding.root) {
        override fun bind(vm: ScheduleCatchupListItemVM) {
            super.bind(vm)
            binding.vm = vm
        }

        override fun onViewRecycled() {
            super.onViewRecycled()
            with(binding.root.context) {
                // The image is cleared through Glide only when the device reports no network; with
                // a connection the loaded image stays on the recycled view.
                if (!isNetworkAvailable(context = this)) {
                    Glide.with(this).clear(binding.image)
                }
            }
        }
    }
}
