package playback

import android.content.Context

/** The texts the player shows when playback fails: without a connection, or for any other error. */
class PlayerErrorState(val context: Context?) {
    var noConnectionMessage: String = ""
        private set
    var errorMessage: String = ""
        private set

    fun setNoConnectionMessage(message: String) { noConnectionMessage = message }
    fun setErrorMessage(message: String) { errorMessage = message }
}
