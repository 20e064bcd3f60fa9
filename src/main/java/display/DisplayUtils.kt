/*
 * Reads the screen's width and height in pixels from the context's display metrics.
 */
package display

import android.content.Context

/** Screen size in pixels. */
object DisplayUtils {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
