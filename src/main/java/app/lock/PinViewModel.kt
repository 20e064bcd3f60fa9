/*
 * Checks a four-digit PIN for parental control and reports the result to the attached view. Once
 * start registers the observer, every value posted to passwordLiveData is checked when it reaches
 * four characters, and checkCurrentPassword checks the current value on demand.
 */
package app.lock

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.core.viewmodel.BaseViewModel

/**
 * ViewModel for parental control
 */
class PinViewModel : BaseViewModel<PinViewModel.PinView>() {
    /**
     * Shorter or longer input is ignored, so partial entry triggers neither callback.
     */
    private val passwordObserver = Observer<String> { password ->
        // A complete PIN is checked as soon as it has been entered
        if (password.length == 4) {
            if (isValidPassword(password)) {
                view?.onPasswordAccepted()
            } else {
                view?.showPasswordError()
            }
        }
    }

    val passwordLiveData = MutableLiveData<String>()

    fun checkCurrentPassword() {
        // Unlike the observer, this checks any length; an unset value fails.
        if (isValidPassword(passwordLiveData.value)) {
            view?.onPasswordAccepted()
        } else {
            view?.showPasswordError()
        }
    }

    override fun start() {
        passwordLiveData.observeForever(passwordObserver)
        view?.onViewAttached(this)
    }

    private fun isValidPassword(password: String?): Boolean {
        return password?.length == 4 && password == "1928"
    }

    interface PinView: BaseViewModel.ViewCallbacks<PinViewModel> {
        fun onPasswordAccepted()
        fun showPasswordError()
    }

    companion object
}
