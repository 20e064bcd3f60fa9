/*
 * Process-wide singleton that sets up and tears down the SDK's shared state. initialize stores the
 * application context and registers activity callbacks that remember the last started activity. It
 * then creates two IPC models and mirrors their foreground flows into CommonContext through a
 * coroutine scope. Finally it creates analytics and registers two modules. cleanup undoes these
 * steps, and initialize calls it first, so a repeated call replaces the earlier state instead of
 * adding to it.
 */
package com.ad.core

import analytics.AnalyticsCollectorImpl
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.ad.core.companion.AdCompanionOptions
import com.ad.core.macro.UrlEventDispatcher
import com.ad.core.module.ModuleManager
import com.ad.core.multiprocess.ProcessIpcModelInterface
import com.ad.core.multiprocess.internal.ProcessIpcModel
import com.adswizz.common.CommonContext
import com.adswizz.common.analytics.AnalyticsCollectorForModules
import ipc.ContextIpcModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import moduleholder.ModuleHolder
import moduleregistry.ModuleRegistry
import java.lang.ref.WeakReference

object AdSDK {
    /**
     * Null before initialize and after cleanup; the getters below fall back when it is null.
     */
    var applicationContext: Context? = null
        private set
    var integratorContext: IntegratorContext? = null
    var playbackProcessIpcModel: ProcessIpcModelInterface? = null
        private set
    var uiProcessIpcModel: ProcessIpcModelInterface? = null
        private set

    var currentActivity: WeakReference<Activity>? = null
        private set
    var analytics: AnalyticsCollectorForModules? = null
        private set
    /**
     * Publicly writable; cleanup resets it to null.
     */
    var xpaid: String? = null
    /**
     * Created anew by each initialize; cancelling it in cleanup stops both foreground collectors.
     */
    private var scope: CoroutineScope? = null

    /**
     * Uses the label resource when labelRes is nonzero, otherwise the non-localized label; returns
     * an empty string when no context is set.
     */
    internal val applicationName: String
        get() {
            return applicationContext?.run {
                applicationInfo.run {
                    if (labelRes == 0) {
                        nonLocalizedLabel.toString()
                    } else {
                        getString(labelRes)
                    }
                }
            } ?: ""
        }

    /**
     * Held in one field so that cleanup can unregister the same instance that initialize
     * registered; only onActivityStarted acts.
     */
    private val activityCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

        }

        override fun onActivityStarted(activity: Activity) {
            // A weak reference lets the activity be collected; it is not cleared on stop or
            // destroy, so it may hold the last started activity or nothing.
            currentActivity = WeakReference(activity)
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    /**
     * False when neither model exists, for example before initialize, since null never equals
     * true.
     */
    fun hasAProcessInForeground(): Boolean {
        return playbackProcessIpcModel?.isInForeground == true ||
                uiProcessIpcModel?.isInForeground == true
    }

    /**
     * @param context The application context or underlying base context for
     * the application or activity
     */
    fun initialize(context: Context) {
        // Without this, a second initialize would register the callbacks twice and leave the old
        // scope and IPC models running.
        cleanup()
        applicationContext = context.applicationContext
        // CommonContext gets the context exactly as passed, while this object keeps its
        // application context.
        CommonContext.mainContext = context
        (applicationContext as? Application)?.registerActivityLifecycleCallbacks(
            activityCallbacks
        )

        // Each model is initialized inside apply before its state flow is collected below.
        playbackProcessIpcModel = ProcessIpcModel().apply {
            initialize()
        }
        uiProcessIpcModel = ContextIpcModel(context).apply {
            initialize()
        }

        // Mirror the processes' foreground state into CommonContext
        scope = CoroutineScope(Dispatchers.Default + SupervisorJob()).also { scope ->
            // Each in its own coroutine: a state flow's collect does not return.
            scope.launch { playbackProcessIpcModel?.state?.collect(PlaybackForegroundCollector()) }
            scope.launch { uiProcessIpcModel?.state?.collect(UiForegroundCollector()) }
        }

        // The same collector instance is published to CommonContext so that modules share it.
        analytics = AnalyticsCollectorImpl().also {
            CommonContext.analytics = it
        }

        // Modules are added last, after the context, IPC models and analytics are in place.
        ModuleManager.add(ModuleRegistry.companionModule)
        ModuleManager.add(ModuleHolder.module)
    }

    /**
     * Copies each foreground value emitted by the playback model into CommonContext;
     * UiForegroundCollector does the same for the UI model.
     */
    private class PlaybackForegroundCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            CommonContext.playbackIsInForeground = value
        }
    }

    private class UiForegroundCollector : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            CommonContext.uiIsInForeground = value
        }
    }

    /**
     * Can run before initialize, because every nullable step uses safe calls. The scope is
     * cancelled before the IPC models are cleaned up, so the collectors stop before their flows'
     * owners are released.
     */
    fun cleanup() {
        ModuleHolder.module.clear()
        ModuleRegistry.companionModule.cleanup()
        UrlEventDispatcher.cleanup()
        ModuleManager.removeAll()
        analytics = null
        CommonContext.analytics = null
        xpaid = null
        scope?.let {
            // An already cancelled scope is skipped; the field is nulled either way.
            if (it.isActive) it.cancel()
        }
        scope = null
        playbackProcessIpcModel?.cleanup()
        playbackProcessIpcModel = null
        uiProcessIpcModel?.cleanup()
        uiProcessIpcModel = null
        (applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(activityCallbacks)
        // Cleared only after unregistering, since the unregister call goes through this context.
        applicationContext = null
        CommonContext.mainContext = null
    }

    /**
     * Sets the options used by the companion module.
     * @param adCompanionOptions provide your own options
     */
    fun setAdCompanionOptions(adCompanionOptions: AdCompanionOptions) {
        // Forwards the options straight to the companion module's API.
        ModuleRegistry.companionModule.api.setOptions(adCompanionOptions)
    }
}
