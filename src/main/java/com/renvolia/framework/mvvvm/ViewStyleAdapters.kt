package com.renvolia.framework.mvvvm

import android.view.View
import android.widget.TextView
import app.framework.extensions.parseColor

/**
 * Binding adapters for colours given as strings ("#rrggbb"); a null colour leaves the view as it is.
 */
object ViewStyleAdapters {

    @JvmStatic
    fun setBackgroundColor(view: View, color: String?) {
        color ?: return
        view.setBackgroundColor(parseColor(color))
    }

    @JvmStatic
    fun setTextColor(view: TextView, color: String?) {
        color ?: return
        view.setTextColor(parseColor(color))
    }
}

fun TextView.applyTextColor(color: String?) = ViewStyleAdapters.setTextColor(this, color)
