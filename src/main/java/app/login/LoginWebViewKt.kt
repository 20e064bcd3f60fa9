/*
 * Extension that attaches a LoginCallback to a LoginWebView through its callback property.
 */
package app.login

import com.renvolia.templateapp.ninessologin.view.view.LoginWebView

fun LoginWebView.bindCallback(callback: LoginCallback) {
	this.callback = callback
}
