package login

import android.content.Context
import app.AppInstanceManager
import app.content.AppContentManager
import app.login.base.LoginContract
import app.login.disabled.DisabledLogin
import app.websso.WebSsoLogin
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.startup.Startup
import logging.Logger
import sso.WebSsoConfig

/**
 * Sets up the login the startup feed names: WebSsoLogin when the feed sets the web SSO sign-in
 * (its server and redirect address; the app id is its client id), DisabledLogin otherwise. A kept
 * session is refreshed. As the user-id provider it answers with the configured login's user.
 */
object LoginConfigurator : LoginContract {

    var loginConfig: Startup.Login? = null
        private set

    /** The login configured; DisabledLogin until the feed names web SSO. */
    var login: LoginContract = DisabledLogin
        private set

    fun configure(loginConfig: Startup.Login?, appId: Any?, loginCompleteLaunchHomeProvider: () -> Unit) {
        this.loginConfig = loginConfig
        val sso = AppContentManager.getNineGroupSsoLogin()
        val app = AppInstanceManager.current()?.getApplication()
        if (sso == null || app == null) {
            DisabledLogin.initialize()
            login = DisabledLogin
            return
        }
        WebSsoLogin.init(
            WebSsoConfig(
                baseUrl = sso.baseUrl ?: "",
                clientId = appId.toString(),
                redirectUri = sso.redirectUri ?: "",
                preferences = app.getSharedPreferences("web_sso", Context.MODE_PRIVATE),
                lifecycleManager = AppLifecycleManager,
                onLoginComplete = loginCompleteLaunchHomeProvider
            )
        )
        login = WebSsoLogin
        WebSsoLogin.loggedInState.observeForever { LoginFlow.getLoginState().value = it }
        if (WebSsoLogin.hasRefreshToken()) {
            WebSsoLogin.refreshToken { Logger.info(this, "Kept session refreshed: $it") }
        }
    }

    override fun getUserId(): String? = login.getUserId()

    fun isLoggedIn(): Boolean = login == WebSsoLogin && WebSsoLogin.isLoggedIn()

    /** Signs out of the configured login. */
    fun logout() {
        if (login == WebSsoLogin) WebSsoLogin.logout { Logger.info(this, "Signed out on the server: $it") }
        else DisabledLogin.logout()
    }
}
