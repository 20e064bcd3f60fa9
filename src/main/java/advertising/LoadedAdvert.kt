package advertising

/** An advert the provider has loaded, shown by display(). */
interface LoadedAdvert {
    fun display()
}
