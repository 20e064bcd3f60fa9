package com.renvolia.templateapp.consent.view.activity.privacypolicy

import app.base.BaseActivity

/** Base of the privacy policy gate: when the app's core is not up, BaseActivity restarts the app and the gate sets up nothing. */
abstract class BasePrivacyPolicyActivity : BaseActivity() {
    fun redirectIfNeeded(): Boolean = isCoreNotInitialised()
}
