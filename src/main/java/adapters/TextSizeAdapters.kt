package adapters

import android.util.TypedValue
import android.widget.TextView

/**
 * Binding adapter for a font size in sp; null leaves the size as it is.
 */
object TextSizeAdapters {

    @JvmStatic
    fun setFontSize(view: TextView, size: Float?) {
        size ?: return
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    /** The same, under the name the schedule's tab views call it by. */
    @JvmStatic
    fun setTextSize(view: TextView, size: Float?) = setFontSize(view, size)
}
