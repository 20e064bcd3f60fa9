package adview

/**
 * What a tap on an advert asks the app to do.
 */
fun interface AdvertAction {
    fun perform()
}
