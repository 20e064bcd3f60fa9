/*
 * Keeps a weak reference to a context; init must run before context is read.
 */
package app.analytics2

import android.content.Context
import java.lang.ref.WeakReference
import logging.Logger

object ContextHolder {

    fun init(context: Context) {
        Logger.debug(this, "init")
        this.context = WeakReference(context)
    }

    internal lateinit var context: WeakReference<Context>
}
