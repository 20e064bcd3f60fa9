package app.image

import android.graphics.drawable.Drawable

/**
 * Outcome callbacks for ImageRequestBuilder.load; onError may receive null when no exception is
 * available.
 */
interface ImageLoadListener {

    /**
     * Called when an image has been loaded.
     *
     * @param drawable  The loaded [Drawable].
     */
    fun onResourceReady(drawable: Drawable): Boolean

    /**
     * Called when the image could not be loaded.
     *
     * @param e The exception.
     */
    fun onError(e: Exception?): Boolean
}
