package link

/** Opens a link for a view model that holds only its address and title. */
fun interface UrlCallback {
    fun openUrl(url: String, title: String?)
}
