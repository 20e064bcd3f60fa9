/*
 * Receives the activity, fragment and process events. Every method has an empty body, so an
 * implementer overrides only the events it needs and ignores the rest.
 */
package lifecycle

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

/** Activity, fragment and process events handed on by AppLifecycleManager. Each does nothing by default. */
interface LifecycleListener {
    fun onActivityCreateComplete(activity: Activity) {}
    fun onActivityStarted(activity: Activity) {}
    fun onActivityResumed(activity: Activity) {}
    fun onActivityPaused(activity: Activity) {}
    fun onActivityStopped(activity: Activity) {}
    fun onActivitySaveState(activity: Activity) {}
    fun onActivityDestroyed(activity: Activity) {}
    fun onMovedToForeground() {}
    fun onMovedToBackground() {}
    fun onBackPressed() {}
    /**
     * data may be null when the result comes back without an intent.
     */
    fun onActivityResultReceived(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}
    fun onPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}
    fun onFragmentResumed(fragment: Fragment) {}
    fun onFragmentPaused(fragment: Fragment) {}
}
