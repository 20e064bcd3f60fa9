package app.ui.binding

import com.renvolia.templateapp.view.view.HomeHeroOptionsHorizontal
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM

/**
 * Sets the option model on the view when one is given.
 */
fun HomeHeroOptionsHorizontal.setOptions(options: OptionButtonsHolder?) {
    // A null model leaves the view's current options unchanged.
    if (options != null) {
        setOptions(options)
    }
}

/**
 * Binds the [HomeHeroOptionsVM] as both the view model and the callback for option
 * button clicks.
 */
fun HomeHeroOptionsHorizontal.bindViewModel(vm: HomeHeroOptionsVM?) {
    // One object serves as both view model and click callback; null clears both.
    viewModel = vm
    callback = vm
}
