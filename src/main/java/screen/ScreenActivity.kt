package screen

import app.base.BaseActivity

/**
 * Base of the app's screens. When the core is not up, BaseActivity restarts the app; the screen
 * then skips its own setup.
 */
abstract class ScreenActivity : BaseActivity() {
    val isRedirected: Boolean get() = isCoreNotInitialised()

    fun shouldSkipSetup(): Boolean = isCoreNotInitialised()
}
