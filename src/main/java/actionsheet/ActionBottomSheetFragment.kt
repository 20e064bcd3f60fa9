package actionsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.ActionSheetRowItemBinding
import app.binding2.FragmentActionBottomSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.renvolia.templateapp.R
import veltario.model.BeltAction
import veltario.model.BeltItem

/**
 * The sheet of actions on an item (a track, an episode, what plays): the item and a row per action;
 * a tap on a row runs the action and closes the sheet.
 */
class ActionBottomSheetFragment : BottomSheetDialogFragment() {

    private var item: BeltItem? = null
    private var actions: List<BeltAction> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<FragmentActionBottomSheetBinding>(inflater, R.layout.fragment_action_bottom_sheet, container, false)
        // The item and its actions are code, not state: a sheet the system restores has nothing to show.
        val item = item ?: return binding.root.also { dismissAllowingStateLoss() }
        binding.setItem(item)
        binding.actions.layoutManager = LinearLayoutManager(inflater.context)
        binding.actions.adapter = Rows()
        return binding.root
    }

    private inner class Rows : RecyclerView.Adapter<Rows.Row>() {
        inner class Row(val binding: ActionSheetRowItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount(): Int = actions.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
            Row(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.action_sheet_row_item, parent, false))

        override fun onBindViewHolder(holder: Row, position: Int) {
            val action = actions[position]
            holder.binding.setAction(action)
            holder.binding.executePendingBindings()
            holder.binding.root.setOnClickListener {
                dismiss()
                action.callback?.invoke()
            }
        }
    }

    companion object {
        const val TAG = "action_sheet"

        /** Shows the sheet for the item and its actions. */
        fun show(fragmentManager: FragmentManager, item: BeltItem, actions: List<BeltAction>) {
            ActionBottomSheetFragment().also {
                it.item = item
                it.actions = actions
            }.show(fragmentManager, TAG)
        }
    }
}
