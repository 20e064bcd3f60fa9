package tracking

import app.content.AppContentManager
import app.startup.StartupNavigator
import com.renvolia.framework.lifecycle.AppLifecycleManager

/**
 * The privacy policy gate's outcomes: an acceptance is kept (the consent-pending flag clears) and
 * the startup route goes on from the gate; closing the app finishes its task.
 */
object ConsentTracker {

    fun trackSaved() {}

    fun trackAccepted() {
        AppContentManager.setPrivacyPolicyAgreed()
        AppLifecycleManager.getCurrentActivity()?.let { StartupNavigator.routeStartup(it) }
    }

    fun closeApp() {
        AppLifecycleManager.getCurrentActivity()?.finishAffinity()
    }
}
