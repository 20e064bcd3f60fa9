package com.renvolia.templateapp.ninessologin.view.activity.loginwebview

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.ViewModelProvider
import app.login.bindCallback
import app.login2.LoginViewModel
import com.renvolia.templateapp.R
import com.renvolia.templateapp.ninessologin.view.view.LoginWebView

/**
 * The SSO sign-in screen: the sign-in server's page in a [LoginWebView], a progress line while the
 * code is exchanged, and the app's version. Its [LoginViewModel] hears the web view's steps.
 */
class LoginWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_web_view)
        val vm = ViewModelProvider(this).get(LoginViewModel::class.java)
        val webView = findViewById<LoginWebView>(R.id.loginWebView)
        val progress = findViewById<View>(R.id.loginProgress)
        vm.loginInProgress.observe(this) { prompt ->
            webView.visibility = if (prompt) View.VISIBLE else View.GONE
            progress.visibility = if (prompt) View.GONE else View.VISIBLE
        }
        vm.versionLabel.observe(this) { findViewById<TextView>(R.id.loginVersion).text = it }
        val info = packageManager.getPackageInfo(packageName, 0)
        vm.showVersion(info.versionName ?: "", PackageInfoCompat.getLongVersionCode(info))
        webView.bindCallback(vm.stateListener)
        webView.start()
    }
}
