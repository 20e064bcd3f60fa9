/*
 * Implements the login contract with login turned off. Both enabled flags report false.
 * initialize, checkLogin, logout and setLoggedIn do nothing, and tag is null. The activity classes
 * are still returned, so code that reads them gets real screens.
 */
package app.login.disabled

import app.callback.Callback
import logging.Logger.info
import logging.Logger.warn
import app.login.base.LoginBase
import app.login.password.PasswordActivity
import app.login.profile.ProfileActivity
import app.login.settings.SettingsActivity
import app.login.signin.LoginActivity
import app.login.signup.SignupActivity
import com.renvolia.templateapp.core.startup.Startup

object DisabledLogin : LoginBase() {
    override val tag: String? get() = null

    override fun initialize() {}
    /**
     * Returns at once without invoking the callback.
     */
    override fun checkLogin(callback: Callback<Pair<Boolean, Exception?>>) {}
    override val loginActivityClass: Class<*> get() = LoginActivity::class.java
    override val signupActivityClass: Class<*> get() = SignupActivity::class.java
    override val passwordActivityClass: Class<*> get() = PasswordActivity::class.java
    override val profileActivityClass: Class<*> get() = ProfileActivity::class.java
    override val settingsActivityClass: Class<*> get() = SettingsActivity::class.java
    override val isLoginEnabled: Boolean get() = false
    override val isSignupEnabled: Boolean get() = false

    /**
     * Ignores the login data and both providers, so no home activity is looked up or launched.
     */
    override fun login(
        login: Startup.Login?,
        homeActivityClassProvider: () -> Class<*>,
        launchHomeBehaviourProvider: () -> Unit,
        callback: Callback<Boolean>
    ) {
        info(this, "Init")
        warn(this, "Login not compiled for this app")
        // After two log lines, every login attempt is answered with false.
        callback.invoke(false)
    }

    override fun logout() {}

    override fun setLoggedIn(loggedIn: Boolean) {}
}
