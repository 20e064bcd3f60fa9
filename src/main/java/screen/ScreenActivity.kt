package screen

import android.os.Bundle
import app.base.BaseActivity
import com.renvolia.framework.fragments.MultiStackNavigator

/**
 * Base of the app's screens. When the core is not up, BaseActivity restarts the app; the screen
 * then skips its own setup.
 */
abstract class ScreenActivity : BaseActivity() {
    val isRedirected: Boolean get() = isCoreNotInitialised()

    fun shouldSkipSetup(): Boolean = isCoreNotInitialised()

    /** The screen's fragment stacks, if it has any; they are set up once the screen has its views. */
    open val fragmentProvider: MultiStackNavigator? get() = null

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (!isRedirected) fragmentProvider
    }
}
