package drawer

import menu.MenuItem

/**
 * Hears which drawer entry was chosen.
 */
interface DrawerListener {
    fun onMenuItemClicked(menuItem: MenuItem)
}
