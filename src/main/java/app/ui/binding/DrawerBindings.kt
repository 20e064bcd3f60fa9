package app.ui.binding

import androidx.core.view.GravityCompat
import androidx.lifecycle.LifecycleOwner
import com.renvolia.framework.mvvvm.view.AIMToolbar
import com.renvolia.templateapp.view.view.HomeDrawerLayout
import com.renvolia.templateapp.viewmodel.view.DrawerVM
import com.renvolia.templateapp.viewmodel.view.StationSwitcherVM

/**
 * The home drawer's bindings: the toolbar's navigation button opens the drawer.
 */
object DrawerBindings {
    @JvmStatic
    fun setupDrawerToggle(drawer: HomeDrawerLayout, toolbar: AIMToolbar, enabled: Boolean) {
        if (enabled) toolbar.setNavigationOnClickListener { drawer.openDrawer(GravityCompat.START) }
    }

    /** The switcher's list is bound by the drawer's content (HomeDrawerLayoutContentBinding): nothing more here. */
    @JvmStatic
    fun bindStationSwitcher(drawer: HomeDrawerLayout, vm: DrawerVM?, owner: LifecycleOwner?, switcher: StationSwitcherVM?, visible: Boolean) {}
}
