/*
 * Tells whether a thread is the one running the main Looper.
 */
package app.framework.extensions

import android.os.Looper

val Thread.isMain: Boolean
    get() = Looper.getMainLooper().thread == this
