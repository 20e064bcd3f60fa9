/*
 * Inflates the playbar_expanded layout into itself, and on bind stores the play bar view model,
 * strings and toolbar view model. Only the view model is handed to the layout; strings and
 * toolbarViewVm are only kept in this view's properties.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.binding2.PlaybarExpandedBinding
import app.resources.LayoutIds
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM

/**
 * The expanded play bar: its layout (playbar_expanded) bound to the play bar's view model.
 */
class PlaybarExpanded @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding: ViewDataBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), LayoutIds.PLAYBAR_EXPANDED, this, true)

    var viewModel: PhoneAndTabletPlayBarVM? = null
        private set
    var strings: Languages.Language.Strings? = null
        private set
    var toolbarViewVm: ToolbarViewVM? = null
        private set

    fun bind(vm: PhoneAndTabletPlayBarVM, strings: Languages.Language.Strings, toolbarViewVm: ToolbarViewVM) {
        this.viewModel = vm
        this.strings = strings
        this.toolbarViewVm = toolbarViewVm
        // Taken from the hosting context on every bind; null when that context is not a
        // LifecycleOwner.
        binding.lifecycleOwner = context as? LifecycleOwner
        (binding as? PlaybarExpandedBinding)?.setVm(vm)
        binding.invalidateAll()
    }
}
