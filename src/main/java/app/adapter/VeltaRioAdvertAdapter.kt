/*
 * Shows one advert as the only row of a list. onCreateViewHolder inflates a data-bound advert
 * layout and gives it the adapter's current lifecycle owner. onBindViewHolder creates a view
 * model, makes this adapter its view callbacks target, starts the advert, then gives the model to
 * the holder. The holder puts the model on the binding. onViewDestroyed clears the context and
 * lifecycle owner, so a row inflated after it gets no lifecycle owner.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.core.viewmodel.BaseViewModel
import app.resources.LayoutIds
import app.list.adapter.ListAdapterBase
import app.recycler.BaseRecyclerView
import app.content.ViewModelProvision
import com.renvolia.templateapp.core.startup.Startup
import app.binding2.HomeVeltaRioAdvertBinding
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.advert.VeltaRioAdvertVM

/**
 * Advert Adapter to display a single variant
 * of the Advert View
 */
class VeltaRioAdvertAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val advert: Startup.Advert
) : ListAdapterBase<VeltaRioAdvertAdapter.AdvertBaseHolder>(), BaseViewModel.ViewCallbacks<VeltaRioAdvertVM> {


    /**
     * Context Cleanout
     */
    fun onViewDestroyed() {
        context = null
        lifecycleOwner = null
    }


    /**
     * A fixed count of one means position is 0 on every bind.
     */
    override fun getItemCount(): Int = 1


    override fun onBindViewHolder(holder: AdvertBaseHolder, position: Int) {
        // A new view model is created on each bind.
        holder.bind(ViewModelProvision.createViewModel(this, VeltaRioAdvertVM::class).also {
            // The target is set before playAdvert runs.
            it.target = this
            it.playAdvert(advert, position)
        })
    }

    /**
     * attachToParent is false because the list adds the row to parent itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdvertBaseHolder =
        AdvertBindingHolder(
            DataBindingUtil.inflate<HomeVeltaRioAdvertBinding>(
                LayoutInflater.from(parent.context),
                LayoutIds.HOME_CONTENT_BELT_ADVERT, parent, false
            ).also { binding ->
                binding.lifecycleOwner = lifecycleOwner
            })


    /**
     * Binding holder
     */
    class AdvertBindingHolder(private val binding: HomeVeltaRioAdvertBinding) :
        AdvertBaseHolder(binding.root) {
        override fun bind(vm: VeltaRioAdvertVM) {
            super.bind(vm)
            // The base bind runs first, then the layout gets the model.
            binding.vm = vm
        }
    }


    /**
     * Base recycler view holder class
     */
    abstract class AdvertBaseHolder(view: View) : BaseRecyclerView.ViewHolder<VeltaRioAdvertVM>(view)
}
