package uibinding

import android.graphics.PorterDuff
import androidx.appcompat.widget.Toolbar
import app.framework.extensions.parseColor

/**
 * Binding adapters of the toolbar's colours; a null colour leaves the toolbar as it is.
 */
object ToolbarBindings {

    @JvmStatic
    fun setToolbarTitleColor(toolbar: Toolbar, color: String?) {
        color ?: return
        toolbar.setTitleTextColor(parseColor(color))
    }

    @JvmStatic
    fun setMenuTextColor(toolbar: Toolbar, color: String?) {
        color ?: return
        val value = parseColor(color)
        toolbar.setTitleTextColor(value)
        toolbar.navigationIcon?.setColorFilter(value, PorterDuff.Mode.SRC_ATOP)
        toolbar.overflowIcon?.setColorFilter(value, PorterDuff.Mode.SRC_ATOP)
    }
}
