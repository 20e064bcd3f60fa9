/*
 * Finds a MarkedView by descending only through the first child of each nested ViewGroup,
 * returning null at any other view.
 */
package app.device2

import android.view.View
import android.view.ViewGroup

import app.view.MarkedView

fun View.findMarkedView(): View? {
    return when {
        this is MarkedView -> this
        this is ViewGroup && childCount > 0 -> getChildAt(0).findMarkedView()
        else -> null
    }
}
