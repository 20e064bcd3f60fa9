package login

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.AppInstanceManager
import app.login.base.LoginContract
import app.playback.StreamTypeProvider
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.startup.Startup
import logging.Logger

/**
 * The app's login flow, on the login data source (StreamTypeProvider: DisabledLogin, whose pages
 * are the sign-in service's stand-in screens): setup() asks it to log in, which answers at once so
 * startup goes on, and start() hands straight back to the startup route, as a login the user left
 * would. The signed-in state is the login LoginConfigurator set up (web SSO when the feed names it).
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
        val source = StreamTypeProvider.getDataSource() ?: return finishCallback(isLoggedIn())
        source.login(loginConfig, homeActivityClassProvider, loginCompleteLaunchHomeProvider) { finishCallback(isLoggedIn()) }
    }

    fun isLoggedIn(): Boolean = LoginConfigurator.isLoggedIn()

    private val loginState = MutableLiveData(false)
    fun getLoginState(): MutableLiveData<Boolean> = loginState
    fun loginStateLiveData(): MutableLiveData<Boolean> = loginState
    fun getSignedInState(): MutableLiveData<Boolean> = loginState

    /** Signs out of the configured login. */
    fun clear() = LoginConfigurator.logout()

    /** A locked item asks for sign-in: the login data source's sign-in page opens. */
    fun showLogin(fromStartup: Boolean) {
        val activity = AppLifecycleManager.getCurrentActivity() ?: return
        activity.startActivity(Intent(activity, loginPageClass()))
    }
    fun setLoginRequested(fromStartup: Boolean) = showLogin(fromStartup)

    fun start(fromStartup: Boolean) {
        Logger.warn(this, "Sign-in is not in this build, continuing signed out")
        // Posted: the caller finishes its activity first, then the route goes on.
        Handler(Looper.getMainLooper()).post { loginCompleteLaunchHomeProvider?.invoke() }
    }

    fun loginPageClass(): Class<*> = StreamTypeProvider.getDataSource()?.loginActivityClass ?: Void::class.java
    fun createUserPageClass(): Class<*> = StreamTypeProvider.getDataSource()?.signupActivityClass ?: Void::class.java
    fun enterPasswordPageClass(): Class<*> = StreamTypeProvider.getDataSource()?.passwordActivityClass ?: Void::class.java
    fun resetPasswordPageClass(): Class<*> = StreamTypeProvider.getDataSource()?.settingsActivityClass ?: Void::class.java
    fun userDetailsPageClass(): Class<*> = StreamTypeProvider.getDataSource()?.profileActivityClass ?: Void::class.java
}
