/*
 * Gives the app's drawable resource ids under the names the screens use. The lowercase names
 * follow the drawable names; the upper-case ones below are aliases of the same ids for action
 * menus, plus three social icons found only there.
 */
package resources

import com.renvolia.templateapp.R

/**
 * The app's icons, under the names the screens use.
 */
object DrawableIds {
    val ic_share = R.drawable.ic_share
    val ic_call = R.drawable.ic_call
    val ic_text = R.drawable.ic_text
    val ic_email = R.drawable.ic_email
    val ic_whatsapp = R.drawable.ic_whatsapp
    val ic_record_message = R.drawable.ic_record_message
    val ic_default_station = R.drawable.ic_default_station
    val ic_delete_download = R.drawable.ic_delete_download
    val ic_cancel_download = R.drawable.ic_cancel_download
    val ic_start_download = R.drawable.ic_start_download
    val ic_website = R.drawable.ic_website
    val ic_open_link = R.drawable.ic_open_link
    val ic_play = R.drawable.ic_play
    val recordingErrorImage = R.drawable.ic_recording_error
    val youTubeIcon = R.drawable.ic_youtube

    /**
     * Each alias reads the field above it, so SHARE and ic_share give the same icon and a changed
     * drawable above changes its alias too.
     */
    val SHARE = ic_share
    val CALL = ic_call
    val SMS = ic_text
    val EMAIL = ic_email
    val WHATSAPP = ic_whatsapp
    val RECORD = ic_record_message
    val SET_DEFAULT_STATION = ic_default_station
    val DELETE = ic_delete_download
    val CANCEL = ic_cancel_download
    val DOWNLOAD = ic_start_download
    /**
     * The social icons have no lowercase name; they point at their drawables directly.
     */
    val ICON_FACEBOOK = R.drawable.ic_facebook
    val ICON_INSTAGRAM = R.drawable.ic_instagram
    val ICON_TWITTER = R.drawable.ic_twitter
}
