package hero

import app.core.viewmodel.BaseViewModel
import veltario.model.BeltItem

/**
 * A hero slide's view model: the attached view is also the navigator its actions go to, and the
 * slide can be shown as a belt item (the action sheet's header).
 */
abstract class BaseHeroVM<Z> : BaseViewModel<Z>() {
    val navigator: Z? get() = target

    fun getListener(): Z? = target

    open fun toBeltItem(): BeltItem = BeltItem(null, null, null, "", "")

    open fun getBeltItem(): BeltItem = toBeltItem()
}
