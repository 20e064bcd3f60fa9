// Stand-in for the AdsWizz SDK's UI-process model (the SDK is not served): the UI is in the
// foreground while one of the app's activities is started.
package ipc

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.ad.core.multiprocess.ProcessIpcModelInterface
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ContextIpcModel(context: Context) : ProcessIpcModelInterface, Application.ActivityLifecycleCallbacks {
    private val application = context.applicationContext as? Application
    private val flow = MutableStateFlow(false)
    private var started = 0
    override val state: StateFlow<Boolean> get() = flow
    override val isInForeground: Boolean get() = flow.value

    override fun initialize() {
        application?.registerActivityLifecycleCallbacks(this)
    }

    override fun cleanup() {
        application?.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        flow.value = ++started > 0
    }

    override fun onActivityStopped(activity: Activity) {
        flow.value = --started > 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
