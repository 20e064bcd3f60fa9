package app.links

/**
 * What a host does with links: opens a page in the app or an outside address.
 */
interface LinkActions {
    fun openLink(link: String, title: String?)
    fun openUrl(url: String)
}
