package app.login

/**
 * Both the step and the result may be null.
 */
interface LoginCallback : disposables.Disposable {
	fun onStepChanged(state: LoginState?)
	fun onAuthResult(result: LoginControls?)
}
