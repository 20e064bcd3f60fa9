/*
 * Receives login step changes and authentication results; it is also disposable.
 */
package app.login

interface LoginCallback : app.disposable.Disposable {
	fun onStepChanged(state: LoginState?)
	fun onAuthResult(result: LoginControls?)
}
