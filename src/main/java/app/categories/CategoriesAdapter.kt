/*
 * Shows one category_row per push TopicItem. Each row is bound to a new CategoryRowVM whose
 * listener is this adapter. A toggle in a row arrives as onNotificationToggled and is passed to
 * the Callback given at construction. release clears the callback, context and lifecycle owner,
 * and after that toggles are dropped.
 */
package app.categories

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.BR
import app.push.PushTopicManager
import app.recycler.BaseRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM

/**
 * One switch row (category_row) per push topic; toggling a row tells the callback.
 */
class CategoriesAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val items: List<PushTopicManager.TopicItem>,
    private var callback: Callback?
) : BaseRecyclerView.Adapter<CategoriesAdapter.RowHolder>(), CategoryRowVM.Listener {

    interface Callback {
        fun onNotificationTopicSelected(notificationTopic: PushTopicManager.TopicItem)
    }

    override fun onNotificationToggled(notificationTopic: PushTopicManager.TopicItem) {
        // After release the callback is null, so a late toggle is ignored.
        callback?.onNotificationTopicSelected(notificationTopic)
    }

    override fun release() {
        callback = null
        context = null
        lifecycleOwner = null
    }

    /**
     * The row is inflated as a generic ViewDataBinding, so the holder sets its view model through
     * BR.viewModel and not through a typed setter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), R.layout.category_row, parent, false)
            .also { it.lifecycleOwner = lifecycleOwner })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        // A fresh view model is made for every bind and wired to this adapter before bind gives it
        // the topic at this position.
        holder.bind(CategoryRowVM().apply {
            setViewCallbacks(this@CategoriesAdapter)
            bind(items[position])
        })
    }

    override fun getItemCount(): Int = items.size

    class RowHolder(private val binding: ViewDataBinding) : BaseRecyclerView.ViewHolder<CategoryRowVM>(binding.root) {
        override fun bind(vm: CategoryRowVM) {
            super.bind(vm)
            binding.setVariable(BR.viewModel, vm)
        }
    }
}
