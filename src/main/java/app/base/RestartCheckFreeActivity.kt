/*
 * Base activity that turns off the core-initialisation restart check by always reporting the core
 * as initialised.
 */
package app.base

import android.os.Bundle

abstract class RestartCheckFreeActivity<VM> : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun isCoreNotInitialised(): Boolean {
        return false
    }
}
