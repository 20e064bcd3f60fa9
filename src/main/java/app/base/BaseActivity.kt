/*
 * Base for activities that passes activity results, permission results and back presses on to the
 * shared lifecycle manager. On create and on resume it asks the session store whether it is
 * initialised. If it is not, the activity relaunches the app's launcher intent in a fresh task and
 * finishes its affinity stack. Subclasses can override both the check and the restart.
 */
package app.base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import activity.ManagedActivity
import app.analytics.EventBuilder
import app.analytics.EventListener
import com.renvolia.framework.lifecycle.AppLifecycleManager
import session.SessionStore as AppCore
import logging.Logger

/**
 * This class should be extended by Activities in order to register them with App Lifecycle Events
 */
abstract class BaseActivity : AppCompatActivity(), EventListener, ManagedActivity {
    /**
     * Set before any restart work starts. onCreate and onResume can both call restartApp for the
     * same instance, and this flag makes the default body run at most once per instance.
     */
    private var restartAttempted = false

    protected open fun restartApp() {
        if (restartAttempted) return
        restartAttempted = true

        // Returns early if the package has no launcher intent; the flag is already set, so no
        // later attempt is made.
        val intent = packageManager.getLaunchIntentForPackage(
            application.packageName
        ) ?: return
        // CLEAR_TASK together with NEW_TASK replaces the whole task, so the app starts again from
        // its launcher entry with none of the old back stack.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        )
        startActivity(intent)
        // Zero resource ids turn off the enter and exit animations.
        overridePendingTransition(0, 0)
        // Finishes this activity and the ones below it in the task that share its affinity.
        ActivityCompat.finishAffinity(this)
    }

    /**
     * An activity result has been received
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // dispatch the event
        AppLifecycleManager.dispatchActivityResult(
            activity = this,
            requestCode = requestCode,
            resultCode = resultCode,
            data = data
        )
    }

    /**
     * Dispatch onBackPressed to the lifecycle manager
     */
    override fun onBackPressed() {
        // Listeners are told before the default handling, which may finish the activity.
        AppLifecycleManager.dispatchBackPressed()

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same check runs in onResume, so an activity brought back without being re-created is
        // checked too; the restartAttempted flag keeps the two from restarting twice.
        if (isCoreNotInitialised()) {
            Logger.log(
                this,
                "Core initialised == false, app may have been kicked out of memory or cleared down attempting to restart app"
            )
            restartApp()
        }
    }

    /**
     * Permissions request result received
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // dispatch the event
        AppLifecycleManager.dispatchRequestPermissionsResult(
            activity = this,
            requestCode = requestCode,
            permissions = permissions,
            grantResults = grantResults
        )
    }

    override fun onResume() {
        super.onResume()
        if (isCoreNotInitialised()) {
            Logger.log(
                this,
                "Core initialised == false, app may have been kicked out of memory or cleared down attempting to restart app"
            )
            restartApp()
        }
    }

    override fun onEvent(event: EventBuilder) {
    }

    /**
     * Open so a subclass can opt out; RestartCheckFreeActivity does this by returning false.
     */
    protected open fun isCoreNotInitialised(): Boolean = !AppCore.isInitialised()
}
