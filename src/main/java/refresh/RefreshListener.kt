package refresh

/**
 * Told when the user asks a list to reload (pull to refresh).
 */
interface RefreshListener {
    fun onRefresh()
}
