package time

import android.content.Context

/** When the installed app was last updated, in ms; startup refreshes its content when it is newer than the last load. */
object TimeSetup {
    fun getLastUpdateTime(context: Context): Long =
        context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
}
