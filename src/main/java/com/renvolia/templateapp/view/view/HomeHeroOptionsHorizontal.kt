package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import app.ui.binding.HeroSlideCallback
import app.ui.binding.ItemAction
import app.ui.binding.OptionButtonsHolder
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM

/**
 * The hero's option buttons in a row: one button per inline option, then a "more" button when
 * the rest wait in the drawer. A tap goes to the callback with the view model's slide.
 */
class HomeHeroOptionsHorizontal @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var viewModel: HomeHeroOptionsVM? = null
    var callback: HeroSlideCallback? = null

    init {
        orientation = HORIZONTAL
    }

    fun setOptions(options: OptionButtonsHolder) {
        removeAllViews()
        // The inline options; those in the drawer sit behind more, which leads the drawer's list.
        val actions = options.items.filter { it !in options.drawerItems || it == ItemAction.MORE }
        actions.forEach { action ->
            addView(Button(context).apply {
                text = action.name.replace('_', ' ')
                setOnClickListener { callback?.onHeroSlide(action, viewModel?.getHeroSlide()) }
            })
        }
    }
}
