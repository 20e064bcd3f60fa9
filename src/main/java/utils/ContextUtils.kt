package utils

import android.app.Activity
import android.content.ContextWrapper
import android.view.View

object ContextUtils {
    /**
     * The activity a view is shown in, found through the context wrappers around it.
     */
    fun findActivity(view: View): Activity? {
        var context = view.context
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }
}
