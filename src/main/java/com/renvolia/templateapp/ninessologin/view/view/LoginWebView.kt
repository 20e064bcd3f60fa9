package com.renvolia.templateapp.ninessologin.view.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import app.content.AppContentManager
import app.login.LoginCallback
import app.login.LoginControls
import app.login.LoginState
import app.websso.WebSsoLogin
import com.renvolia.templateapp.R

/**
 * The web view a sign-in page runs in; callback hears the login flow's steps and result.
 * [start] opens the sign-in server's page for a new PKCE pair; when the page redirects to the
 * config's redirect address, its code is exchanged for the session. A code the server refuses shows
 * the error, and the sign-in page opens again.
 */
class LoginWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    var callback: LoginCallback? = null
    private var verifier: String = ""

    init {
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = onRedirect(request.url)

            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String) = onRedirect(Uri.parse(url))
        }
    }

    fun start() {
        val (verifier, challenge) = WebSsoLogin.generateCodeChallengeAndVerifier()
        this.verifier = verifier
        callback?.onStepChanged(LoginState.LOGIN_PROMPT)
        loadUrl(WebSsoLogin.buildAuthUrl(challenge ?: return))
    }

    /** True when the address is the redirect with the sign-in page's code, which is then exchanged. */
    private fun onRedirect(uri: Uri): Boolean {
        val redirect = AppContentManager.getNineGroupSsoLogin()?.redirectUri ?: return false
        if (!uri.toString().startsWith(redirect)) return false
        callback?.onStepChanged(LoginState.AUTH_CODE_EXCHANGE)
        WebSsoLogin.performAuthCodeExchange(uri.getQueryParameter("code") ?: "", verifier) { success ->
            if (success) {
                callback?.onStepChanged(LoginState.LOGIN_COMPLETE)
            } else {
                Toast.makeText(context, R.string.login_failed, Toast.LENGTH_LONG).show()
                callback?.onAuthResult(object : LoginControls {
                    override fun start() = this@LoginWebView.start()
                })
            }
        }
        return true
    }
}
