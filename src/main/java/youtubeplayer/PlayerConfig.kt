package youtubeplayer

/**
 * Set up of a YouTube player view: API key, whether full screen is allowed, the app's services and
 * the icon shown for YouTube.
 */
class PlayerConfig(
    val apiKey: String,
    val fullScreenEnabled: Boolean,
    private val services: PlayerServices,
    val iconRes: Int
) {
    val tracker get() = services.tracker
    val viewGroupId get() = services.viewGroupId
}
