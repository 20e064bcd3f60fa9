package login

import app.login.base.LoginContract
import com.renvolia.templateapp.core.startup.Startup

/**
 * Stand-in for the SSO sign-in set-up (sign-in services are not in this build): it keeps the login
 * config and makes no requests, so httpClient is not used; as the user-id provider it has no user.
 */
object LoginConfigurator : LoginContract {

    var loginConfig: Startup.Login? = null
        private set

    fun configure(loginConfig: Startup.Login?, httpClient: Any?, loginCompleteLaunchHomeProvider: () -> Unit) {
        this.loginConfig = loginConfig
    }
}
