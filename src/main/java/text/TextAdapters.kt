package text

import android.widget.TextView

/**
 * Binding adapter for text; null clears it.
 */
object TextAdapters {

    @JvmStatic
    fun setText(view: TextView, text: CharSequence?) {
        if (view.text?.toString() != text?.toString()) {
            view.text = text
        }
    }
}
