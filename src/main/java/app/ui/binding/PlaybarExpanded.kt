/*
 * Calls bind only when the view model, the strings and the toolbar view model are all present. If
 * any is null, nothing happens and earlier state stays on the view.
 */
package app.ui.binding

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.view.view.PlaybarExpanded
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM

fun PlaybarExpanded.bindPlayBar(vm: PhoneAndTabletPlayBarVM?,
                                strings: Languages.Language.Strings?,
                                toolbarViewVm: ToolbarViewVM?) {
    if (vm != null && strings != null && toolbarViewVm != null) {
        bind(vm, strings, toolbarViewVm)
    }
}
