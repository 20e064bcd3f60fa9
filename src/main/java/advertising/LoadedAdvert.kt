package advertising

/**
 * An advert its provider has loaded; display() puts it on show.
 */
interface LoadedAdvert {
    fun display()
}
