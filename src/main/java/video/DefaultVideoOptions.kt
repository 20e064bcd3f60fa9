package video

import media.ScheduledItem

/** The media URL of a video item handed to a video player: a scheduled item's first source. */
object DefaultVideoOptions : (Any) -> String? {
    override fun invoke(item: Any): String? = (item as? ScheduledItem)?.mediaUrl
}
