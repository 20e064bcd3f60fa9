package login

import android.app.Activity
import android.os.Bundle
import app.login.base.LoginContract
import app.websso.WebSsoLogin

/**
 * The partner SSO sign-in the startup route asks for: the web SSO login (WebSsoLogin) that
 * LoginConfigurator set up. start() opens its sign-in screen.
 */
object PartnerLogin : LoginContract {

    fun isLoggedIn(): Boolean = WebSsoLogin.isLoggedIn()

    override fun getUserId(): String? = WebSsoLogin.getUserId()

    fun start(activity: Activity, options: Bundle?) = WebSsoLogin.startLoginProcess(activity, options)
}
