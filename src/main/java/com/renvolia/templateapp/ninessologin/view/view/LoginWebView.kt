package com.renvolia.templateapp.ninessologin.view.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import app.login.LoginCallback

/**
 * The web view a sign-in page runs in; callback hears the login flow's steps and result.
 */
class LoginWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    var callback: LoginCallback? = null
}
