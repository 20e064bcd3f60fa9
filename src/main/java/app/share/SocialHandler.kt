package app.share

/**
 * The screen that hosts the pages a Navigator moves between; share() shares the page on show.
 */
interface SocialHandler {
    fun share() {}
    fun openUrl(url: String) {}
    fun openProfile(url: String) = openUrl(url)
}
