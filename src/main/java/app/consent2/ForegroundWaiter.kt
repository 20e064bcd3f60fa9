/*
 * Runs a callback once the app is in the foreground. It runs at once if the running process list
 * already shows this package in the foreground, and otherwise after the next activity resume. The
 * waiting is done by a one-shot lifecycle listener that removes itself before calling back, so
 * each registration fires at most once. Each call made while the app is in the background
 * registers its own listener.
 */
package app.consent2

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle

internal object ForegroundWaiter {

    fun waitForForeground(application: Application, callback: Callback) {
        if (isAppInForeground(application)) {
            callback.onForeground()
        } else {
            application.registerActivityLifecycleCallbacks(ForegroundCallbacks(application, callback))
        }
    }

    fun isAppInForeground(application: Application): Boolean {
        // Returns false rather than failing when the service is missing or the process list is
        // null; only a foreground process whose name equals the package name counts.
        val activityManager = application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val processes = activityManager.runningAppProcesses ?: return false
        val packageName = application.packageName
        return processes.any { info ->
            info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && info.processName == packageName
        }
    }

    private class ForegroundCallbacks(
        private val application: Application,
        private val callback: Callback
    ) : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
        override fun onActivityStarted(activity: Activity) = Unit

        override fun onActivityResumed(activity: Activity) {
            // Unregistering first means a callback that starts another activity cannot cause a
            // second call.
            application.unregisterActivityLifecycleCallbacks(this)
            callback.onForeground()
        }

        override fun onActivityPaused(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityDestroyed(activity: Activity) = Unit
    }

    interface Callback {
        fun onForeground()
    }
}
