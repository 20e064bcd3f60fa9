package advertising

/** An advert its provider has loaded, shown by display(). */
interface LoadedAdvert {
    fun display()
}
