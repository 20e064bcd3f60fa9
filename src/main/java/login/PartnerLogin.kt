package login

import android.app.Activity
import android.os.Bundle
import app.login.base.LoginContract
import logging.Logger

/**
 * Stand-in for the partner SSO sign-in (not in this build): nobody is logged in, and start() opens
 * no page, so a startup feed that asks for partner sign-in stays on the current screen.
 */
object PartnerLogin : LoginContract {

    fun isLoggedIn(): Boolean = false

    fun start(activity: Activity, options: Bundle?) {
        Logger.warn(this, "Partner sign-in is not in this build")
    }
}
