/*
 * Abstract contract for a login provider. Subclasses supply the activity classes for each login
 * screen, the login and signup enabled flags, and the initialize, check, login and logout
 * operations, with results delivered through callbacks.
 */
package app.login.base

import androidx.lifecycle.MutableLiveData
import app.callback.Callback
import com.renvolia.templateapp.core.startup.Startup

abstract class LoginBase : LoginContract {
    abstract fun initialize()
    abstract fun checkLogin(callback: Callback<Pair<Boolean, Exception?>>)
    abstract val loginActivityClass: Class<*>
    abstract val signupActivityClass: Class<*>
    abstract val passwordActivityClass: Class<*>
    /**
     * The one concrete member. Callers can observe this logged-in flag; nothing in this class
     * writes to it.
     */
    val loginState = MutableLiveData<Boolean>()
    abstract val profileActivityClass: Class<*>
    abstract val settingsActivityClass: Class<*>
    abstract fun login(
        login: Startup.Login?,
        homeActivityClassProvider: () -> Class<*>,
        launchHomeBehaviourProvider: () -> Unit,
        callback: Callback<Boolean>
    )

    abstract val isLoginEnabled: Boolean
    abstract val isSignupEnabled: Boolean
    abstract fun logout()
    abstract fun setLoggedIn(loggedIn: Boolean)
}
