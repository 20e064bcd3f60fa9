package com.renvolia.framework.test.ui.automation

import java.util.concurrent.atomic.AtomicBoolean

/** Set by UI automation runs; the app skips what a test host must not do (e.g. WebView debugging) while it is true. */
object BuildConfig {
    val IS_TESTING = AtomicBoolean(false)
}
