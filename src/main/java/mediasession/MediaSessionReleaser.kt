package mediasession

import session.MediaSessionHandler

/** Lets the car's media session go once its service stops: its callback and listeners are dropped. */
object MediaSessionReleaser {
    fun release() = MediaSessionHandler.clearListeners()
}
