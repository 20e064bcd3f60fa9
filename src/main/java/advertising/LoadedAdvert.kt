package advertising

/** An advert the provider has loaded, shown by display(). */
fun interface LoadedAdvert {
    fun display()
}
