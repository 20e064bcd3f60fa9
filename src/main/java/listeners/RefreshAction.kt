package listeners

/**
 * Reloads a list's content (a pull to refresh).
 */
interface RefreshAction {
    fun refresh()
}
