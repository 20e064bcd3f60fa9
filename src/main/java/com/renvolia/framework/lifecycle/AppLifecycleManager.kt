/*
 * Gathers Android activity lifecycle callbacks for the whole app in one object and passes each one
 * on to registered LifecycleListener instances. Along the way it tracks the current and marked
 * activity, one shared lifecycle state and visibility counts. Each AppCompatActivity gets its own
 * ActivityHelper, which receives fragment lifecycle events and holds a copy of the activity
 * callback list. The platform callbacks do not deliver activity results, permission results or
 * back presses, so other code must call the dispatch methods. One shared back-press callback is
 * attached to whichever AppCompatActivity is resumed and detached when it pauses.
 */
package com.renvolia.framework.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import lifecycle.AppLifecycleManager2 as AppLifecycleEventPoster
import lifecycle.LifecycleListener
import logging.Logger
import activity.ManagedActivity as ActivityMarker

object AppLifecycleManager: AppLifecycleEventPoster, Application.ActivityLifecycleCallbacks, LifecycleObserver
{
    // Weak, so a finished activity can still be collected; once it is, readers get null.
    private var currentActivity: WeakReference<Activity>? = null
    private var markedActivity: WeakReference<Activity>? = null
    // Read only in onActivityDestroyed, and only while keepAlive is false.
    private var closeBehaviour: ColorRes? = null
    // Both setBackNavigationEnabled and setPlaying write this, so the last call wins:
    // setPlaying(false) clears it even while back navigation stays enabled.
    private var keepAlive = false
    private var backPressEnabled = false
    private var visibilityTracker = VisibilityTracker()

    private val callbacks = CopyOnWriteArrayList<LifecycleListener>()
    // Copied into each new ActivityHelper when its activity is created; later changes to this list
    // reach only the current activity's helper.
    private val fragmentCallbacks = CopyOnWriteArrayList<LifecycleListener>()
    // Holds strong references until onActivityDestroyed removes the entry; only non-null
    // activities are stored, so a lookup with a null current activity finds nothing.
    private var activityHelpers = hashMapOf<Activity?, ActivityHelper>()
    // Holds the latest event from any activity, not one per activity: going from A to B ends with
    // A's ON_STOP while B is resumed.
    private var lifecycleState = LifecycleState.UNKNOWN

    override fun setBackNavigationEnabled(enabled: Boolean)
    {
        keepAlive = enabled
        backPressEnabled = enabled
        // Takes effect at once if the callback is attached; onActivityResumed applies
        // backPressEnabled again.
        backPressCallback.isEnabled = enabled
    }

    override fun setCloseBehaviour(appCloseBehaviour: ColorRes)
    {
        closeBehaviour = appCloseBehaviour
    }

    override fun removeCallback(callback: LifecycleListener)
    {
        callbacks.remove(callback)
    }

    override fun addActivityCallback(callback: LifecycleListener)
    {
        // Duplicates are ignored, so each listener sits in the list at most once.
        if (fragmentCallbacks.contains(callback)) return
        fragmentCallbacks.add(callback)
        // Added to the current activity's helper too, because that helper copied the list at
        // creation; helpers of other live activities are not updated.
        val helper = activityHelpers[getCurrentActivity()]
        helper?.addCallback(callback)
    }

    fun addListener(listener: LifecycleListener) = addCallback(listener)
    fun removeListener(listener: LifecycleListener) = removeCallback(listener)

    /** A video playing keeps the app alive, as back navigation does. */
    fun setPlaying(playing: Boolean)
    {
        keepAlive = playing
    }

    override fun addCallback(callback: LifecycleListener)
    {
        // With no duplicates, the single remove in removeCallback takes a listener out completely.
        if (callbacks.contains(callback)) return
        callbacks.add(callback)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?)
    {
        Logger.debug(this, "onActivityCreated : ${Logger.describe(activity)}")
        lifecycleState = LifecycleState.ON_CREATE
        if(activity is AppCompatActivity)
        {
            // Snapshot, e.g. if L1 and L2 are registered now, this helper keeps both even if one
            // is later removed while another activity is current.
            val helper = ActivityHelper(CopyOnWriteArrayList(fragmentCallbacks))
            activityHelpers[activity] = helper
            // true also registers for child fragments, recursively.
            activity.supportFragmentManager.registerFragmentLifecycleCallbacks(helper, true)
        }
        visibilityTracker.trackCreate()
        // Set before listeners run, so getCurrentActivity() inside onActivityCreateComplete
        // returns this activity.
        currentActivity = WeakReference(activity)
        if(activity is ActivityMarker)
            markedActivity = WeakReference(activity)
        callbacks.forEach { it.onActivityCreateComplete(activity) }
    }

    override fun onActivityDestroyed(activity: Activity)
    {
        Logger.debug(this, "onActivityDestroyed : ${Logger.describe(activity)}")
        lifecycleState = LifecycleState.ON_DESTROY
        // Recorded before the close check below, which reads the tracker.
        visibilityTracker.trackDestroy()
        // Listeners hear about the destroy before any close behaviour runs.
        callbacks.forEach { it.onActivityDestroyed(activity) }
        if(!keepAlive)
        {
            // With an empty tracker the destroyed activity is passed along; otherwise only the
            // tracker's last activity triggers the close without an activity.
            if(visibilityTracker.isEmpty)
                closeBehaviour?.onCloseWithActivity(activity)
            else if(visibilityTracker.isLastActivity(activity))
                closeBehaviour?.onCloseWithoutActivity()
        }
        // Non-AppCompat activities have no entry, so both steps do nothing for them.
        activityHelpers[activity]?.release()
        activityHelpers.remove(activity)
    }

    override fun onActivityPaused(activity: Activity)
    {
        Logger.debug(this, "onActivityPaused : ${Logger.describe(activity)}")
        lifecycleState = LifecycleState.ON_PAUSE
        callbacks.forEach { it.onActivityPaused(activity) }
        // Detaching on pause keeps the one shared callback attached only to the resumed activity's
        // dispatcher.
        backPressCallback.remove()
    }

    override fun onActivityResumed(activity: Activity)
    {
        Logger.debug(this, "onActivityResumed : ${Logger.describe(activity)}")
        lifecycleState = LifecycleState.ON_RESUME
        // Updated on resume as well as create, so returning to an earlier activity makes it
        // current again.
        currentActivity = WeakReference(activity)
        if(activity is ActivityMarker)
            markedActivity = WeakReference(activity)
        callbacks.forEach { it.onActivityResumed(activity) }
        if(activity is AppCompatActivity)
        {
            backPressCallback.isEnabled = backPressEnabled
            // Tied to the activity as lifecycle owner, so the dispatcher also drops it when that
            // activity is destroyed.
            activity.onBackPressedDispatcher.addCallback(activity, backPressCallback)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle)
    {
        Logger.debug(this, "onActivitySaveInstanceState : ${Logger.describe(activity)}")
        callbacks.forEach { it.onActivitySaveState(activity) }
    }

    override fun onActivityStarted(activity: Activity)
    {
        Logger.debug(this, "onActivityStarted : ${Logger.describe(activity)}")
        lifecycleState = LifecycleState.ON_START
        visibilityTracker.trackStart()
        callbacks.forEach { it.onActivityStarted(activity) }
    }

    override fun onActivityStopped(activity: Activity)
    {
        Logger.debug(this, "onActivityStopped : ${Logger.describe(activity)}")
        lifecycleState = LifecycleState.ON_STOP
        visibilityTracker.trackStop()
        callbacks.forEach { it.onActivityStopped(activity) }
    }

    // Runs on ON_STOP of whatever lifecycle this object observes, apart from the per-activity
    // onActivityStopped.
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground()
    {
        Logger.debug(this, "onMoveToBackground()")
        visibilityTracker.setForeground(false)
        callbacks.forEach { it.onMovedToBackground() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground()
    {
        Logger.debug(this, "onMoveToForeground()")
        visibilityTracker.setForeground(true)
        callbacks.forEach { it.onMovedToForeground() }
    }

    override fun removeActivityCallback(callback: LifecycleListener)
    {
        fragmentCallbacks.remove(callback)
        val helper = activityHelpers[getCurrentActivity()]
        helper?.removeCallback(callback)
    }

    // While enabled, swallows back presses without doing anything
    private val backPressCallback = object: OnBackPressedCallback(false)
    {
        override fun handleOnBackPressed(){}
    }

    // Leaves the activity references, keepAlive, lifecycleState and the tracker as they are.
    fun reset()
    {
        closeBehaviour = null
        callbacks.clear()
        fragmentCallbacks.clear()
        activityHelpers.clear()
    }

    // Activities must forward results here, since the Application callbacks carry none.
    fun dispatchActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
    {
        Logger.debug(this, "onActivityResult :- activity: ${Logger.describe(activity)} " +
                                "requestCode: $requestCode resultCode: $resultCode data: $data")
        callbacks.forEach { it.onActivityResultReceived(activity, requestCode, resultCode, data) }
    }

    fun dispatchBackPressed()
    {
        Logger.debug(this, "onBackPressed")
        // Counted before listeners run; the swallowing callback above never calls this method.
        visibilityTracker.trackBackPress()
        callbacks.forEach { it.onBackPressed() }
    }

    fun dispatchRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        Logger.debug(this, "onRequestPermissionsResult:- activity: ${Logger.describe(activity)} " +
                                "requestCode: $requestCode permissions: ${permissions.joinToString(",")} " +
                                "grantResults: ${grantResults.joinToString(",")}")

        callbacks.forEach { it.onPermissionsResult(activity, requestCode, permissions, grantResults) }
    }

    override fun isStarted() = visibilityTracker.isStarted

    // Null before any activity is created, or after the last one is collected.
    override fun getCurrentActivity() = currentActivity?.get()

    override fun isInForeground() = visibilityTracker.isForeground

    override fun getLifecycleState() = lifecycleState

    // JvmName renames the getter, which would otherwise clash on the JVM with
    // getCurrentFragment().
    val currentFragment: Fragment? @JvmName("currentFragmentProperty") get() = getCurrentFragment()

    override fun getCurrentFragment(): Fragment?
    {
        // Null when the current activity is absent or is not an AppCompatActivity, because then it
        // has no helper.
        val helper = activityHelpers[getCurrentActivity()]
        return helper?.getCurrentFragment()
    }


    // Last ActivityMarker created or resumed; null if none appeared or it was collected.
    fun getMarkedActivity() = markedActivity?.get()
}
