/*
 * Keeps a weak reference to an app Context, set by init, and exposes the build's shared testing
 * flag.
 */
package app.appcontext

import android.content.Context
import logging.Logger
import com.renvolia.framework.test.ui.automation.BuildConfig
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

object AppContextHolder {

    /**
     * Lateinit, so reading it before init throws.
     */
    lateinit var appContext: WeakReference<Context>

    fun init(context: Context) {
        Logger.log("init")
        appContext = WeakReference(context)
    }

    fun isTesting(): AtomicBoolean = BuildConfig.IS_TESTING
}
