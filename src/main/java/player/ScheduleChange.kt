package player

/**
 * What the notification, media session and play bar show for the playing service.
 */
data class ScheduleChange(
    val title: String? = null,
    val subTitle: String? = null,
    val imageUrl: String? = null,
    val placeholderImageAddr: String? = null,
    val placeholderImageRes: Int? = null
) {
    val errorImageUrl: String? get() = placeholderImageAddr
    val errorImageRes: Int? get() = placeholderImageRes
}

typealias NotificationDetail = ScheduleChange
typealias ServiceMetaData = ScheduleChange
