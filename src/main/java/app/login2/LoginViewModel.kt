/*
 * Backs a login screen with two LiveData values, a version label and a login-in-progress flag,
 * plus a LoginCallback that the login flow reports to. The callback turns step changes into the
 * flag: LOGIN_PROMPT sets it to true, while AUTH_CODE_EXCHANGE and TOKEN_REFRESH set it to false.
 * LOGIN_COMPLETE hands off to SsoLogin.loginComplete.
 */
package app.login2

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import app.disposable.Disposable as Disposer
import app.login.LoginCallback
import app.login.LoginControls
import app.login.LoginState
import app.websso.WebSsoLogin as SsoLogin

/**
 * The disposer arrives through onDisposer and is disposed and cleared in onCleared.
 */
class LoginViewModel : BaseViewModel<LoginViewModel.LoginView>() {

    private var disposable: Disposer? = null

    interface LoginView : BaseViewModel.ViewCallbacks<LoginViewModel> {

    }

    val versionLabel = MutableLiveData<String>()
    var loginInProgress = MutableLiveData<Boolean>()
        private set

    /**
     * setValue requires the main thread, so steps must be reported there. A null state or any
     * other step leaves the flag as it is.
     */
    var stateListener: LoginCallback = object : LoginCallback {
        override fun onStepChanged(state: LoginState?) {
            when (state) {
                LoginState.LOGIN_PROMPT -> {
                    loginInProgress.setValue(true)
                }
                LoginState.AUTH_CODE_EXCHANGE -> {
                    loginInProgress.setValue(false)
                }
                LoginState.TOKEN_REFRESH -> {
                    loginInProgress.setValue(false)
                }
                LoginState.LOGIN_COMPLETE -> {
                    SsoLogin.loginComplete()
                }
                else -> {
                }
            }
        }

        override fun onDisposer(dis: Disposer) {
            disposable = dis
        }

        // If controls is null, nothing is started.
        override fun onAuthResult(controls: LoginControls?) {
            controls?.start()
        }
    }
        private set

    fun showVersion(versionName: String, versionCode: Long) {
        // For example, versionName "1.2" and versionCode 34 give "v 1.2 : 34".
        versionLabel.setValue("v $versionName : $versionCode")
        // If no view is attached, view() gives null and no binding happens.
        view()?.bindViewModel(this)
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }
}
