package util

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration

/** Whether the phone runs in the car (car UI mode, as while projecting to Android Auto). */
object AndroidAutoConnection {
    fun isConnected(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_CAR
}
