package lifecycle

import android.app.Activity
import androidx.fragment.app.Fragment
import com.renvolia.framework.lifecycle.ColorRes
import com.renvolia.framework.lifecycle.LifecycleState

/**
 * What the app sees of its lifecycle manager (AppLifecycleManager): listeners, the current activity
 * and fragment, foreground state and the app's close behaviour.
 */
interface AppLifecycleManager2 {
    fun setBackNavigationEnabled(enabled: Boolean)
    fun setCloseBehaviour(appCloseBehaviour: ColorRes)
    fun addCallback(callback: LifecycleListener)
    fun removeCallback(callback: LifecycleListener)
    fun addActivityCallback(callback: LifecycleListener)
    fun removeActivityCallback(callback: LifecycleListener)
    fun isStarted(): Boolean
    fun getCurrentActivity(): Activity?
    fun isInForeground(): Boolean
    fun getLifecycleState(): LifecycleState
    fun getCurrentFragment(): Fragment?
}
