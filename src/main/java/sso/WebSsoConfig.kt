package sso

import android.content.SharedPreferences
import lifecycle.AppLifecycleManager2

/**
 * What WebSsoLogin signs in with: the sign-in server's address, the app's client id, the address the
 * sign-in page redirects to with its code, where the session is kept, the app's lifecycle (for the
 * current activity) and what runs once sign-in is complete.
 */
class WebSsoConfig(
    val baseUrl: String,
    val clientId: String,
    val redirectUri: String,
    val preferences: SharedPreferences,
    val lifecycleManager: AppLifecycleManager2?,
    val onLoginComplete: (() -> Unit)?
)
