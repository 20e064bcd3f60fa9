package login

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.AppInstanceManager
import app.login.base.LoginContract
import com.renvolia.templateapp.core.startup.Startup
import logging.Logger

/**
 * Stand-in for the app's sign-in flow (sign-in services are not in this build): there are no
 * sign-in pages and nobody is ever logged in. setup() answers finishCallback at once so startup
 * goes on, and start() hands straight back to the startup route, as a login the user left would.
 * The page getters name no page (Void), so no screen is reported under a login page name.
 */
object LoginFlow : LoginContract {

    private var loginCompleteLaunchHomeProvider: (() -> Unit)? = null

    fun setup(
        loginConfig: Startup.Login?,
        homeActivityClassProvider: () -> Class<*>,
        loginCompleteLaunchHomeProvider: () -> Unit,
        appSettingsConfig: AppInstanceManager.AppSettingsConfig,
        finishCallback: (loggedIn: Boolean) -> Unit
    ) {
        this.loginCompleteLaunchHomeProvider = loginCompleteLaunchHomeProvider
        finishCallback(isLoggedIn())
    }

    fun isLoggedIn(): Boolean = false

    private val loginState = MutableLiveData(false)
    fun getLoginState(): MutableLiveData<Boolean> = loginState
    fun loginStateLiveData(): MutableLiveData<Boolean> = loginState
    fun getSignedInState(): MutableLiveData<Boolean> = loginState

    /** Signs out: nobody is signed in in this build, so the state stays false. */
    fun clear() = loginState.setValue(false)

    /** A locked item asks for sign-in: there is none in this build, so it stays locked. */
    fun showLogin(fromStartup: Boolean) {
        Logger.warn(this, "Sign-in is not in this build")
    }
    fun setLoginRequested(fromStartup: Boolean) = showLogin(fromStartup)

    fun start(fromStartup: Boolean) {
        Logger.warn(this, "Sign-in is not in this build, continuing signed out")
        // Posted: the caller finishes its activity first, then the route goes on.
        Handler(Looper.getMainLooper()).post { loginCompleteLaunchHomeProvider?.invoke() }
    }

    fun loginPageClass(): Class<*> = Void::class.java
    fun createUserPageClass(): Class<*> = Void::class.java
    fun enterPasswordPageClass(): Class<*> = Void::class.java
    fun resetPasswordPageClass(): Class<*> = Void::class.java
    fun userDetailsPageClass(): Class<*> = Void::class.java
}
