package widgets

import android.content.Context
import android.os.Binder
import com.renvolia.framework.widgets.WidgetService

/** Started by WidgetsInitializer; the binder WidgetService hands to its clients. */
object WidgetManager : Binder() {
    var context: Context? = null
        private set
    var service: WidgetService? = null
        private set

    fun init(context: Context) {
        this.context = context
    }

    fun onServiceBound(service: WidgetService) {
        this.service = service
    }
}
