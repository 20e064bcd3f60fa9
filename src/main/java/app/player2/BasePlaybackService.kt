/*
 * Abstract Android Service base class that adds nothing beyond an empty companion object.
 */
package app.player2

import android.app.Service

abstract class BasePlaybackService: Service() {

    companion object {

    }

}
