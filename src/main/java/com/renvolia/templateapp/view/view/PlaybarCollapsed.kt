/*
 * Inflates the playbar layout into itself at construction, so binding exists before any update. A
 * tap on its root toggles the expanded play bar only when this view's direct parent is an
 * AIMExpandablePlayBar. update stores the now-playing view model, strings and theme colour, gives
 * them to the layout and forces a full rebind.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.renvolia.framework.mvvvm.view.AIMExpandablePlayBar
import androidx.lifecycle.LifecycleOwner
import app.binding2.PlaybarBinding
import app.nowplaying.NowPlayingViewModel
import app.resources.LayoutIds
import com.renvolia.templateapp.core.languages.Languages
import theme.ThemeColor

/**
 * The collapsed play bar: its layout (playbar) bound to the now-playing view model.
 */
class PlaybarCollapsed @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Attached to this view (last argument true), so the layout's root becomes a child of this
     * FrameLayout.
     */
    val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), LayoutIds.PLAYBAR, this, true)

    init {
        // A tap on the bar opens the expanded bar.
        binding.root.setOnClickListener { (parent as? AIMExpandablePlayBar)?.toggle() }
    }

    var viewModel: NowPlayingViewModel? = null
        private set
    var strings: Languages.Language.Strings? = null
        private set
    var themeColor: ThemeColor? = null
        private set

    fun update(viewModel: NowPlayingViewModel, strings: Languages.Language.Strings, themeColor: ThemeColor?) {
        this.viewModel = viewModel
        this.strings = strings
        this.themeColor = themeColor
        // Set again on every update; when the context is not a LifecycleOwner it is null and
        // LiveData in the layout is not observed.
        binding.lifecycleOwner = context as? LifecycleOwner
        (binding as? PlaybarBinding)?.apply {
            setVm(viewModel)
            setStrings(strings)
            setThemeColor(themeColor)
        }
        // Re-evaluates every binding expression, not just the variables that changed.
        binding.invalidateAll()
    }
}
