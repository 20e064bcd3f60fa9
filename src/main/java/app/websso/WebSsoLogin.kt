/*
 * Runs a browser-based single sign-on flow with PKCE (Proof Key for Code Exchange) against an OIDC
 * server and keeps the resulting credentials in the configured SharedPreferences. The singleton
 * must get a WebSsoConfig through init first; every network method returns at once, without
 * calling its completion handler, while the config is null. generateCodeChallengeAndVerifier and
 * buildAuthUrl start the flow, performAuthCodeExchange trades the returned code for tokens, and
 * refreshProfile then stores the user id. refreshToken renews tokens, logout revokes the session,
 * and cleanUp stops the running feeds. Results travel through Main-dispatcher coroutines that read
 * each feed's channel, and loggedInState tells observers about session changes.
 */
package app.websso

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import app.login.base.LoginContract
import com.google.gson.GsonBuilder
import com.renvolia.templateapp.ninessologin.view.activity.loginwebview.LoginWebViewActivity
import com.renvolia.framework.feed.CachePolicy
import com.renvolia.framework.feed.FeedOptions
import feeds.HttpMethod
import feeds.addHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import logout.LogoutFeed
import requests.FeedRequest
import requests.FeedRequests
import requests.RequestHeaders
import sso.AuthFeed
import sso.ProfileFeed
import sso.ProfileResponse
import sso.TokenResponse
import sso.WebSsoConfig
import java.net.HttpURLConnection
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Process-wide singleton, so the config, the feed fields and loggedInState are shared by every
 * caller until cleanUp clears them.
 */
object WebSsoLogin : LoginContract {

    /**
     * Only saveTokens (true) and logout (false) set this, so it is not restored from stored tokens
     * after a process restart. Both set it with setValue, which LiveData allows only on the main
     * thread.
     */
    val loggedInState = MutableLiveData<Boolean>()
    /**
     * Set by init and cleared by cleanUp; it is the gate that lets every network method run.
     */
    private var config: WebSsoConfig? = null

    /**
     * Shared by both token requests, so a later performAuthCodeExchange or refreshToken replaces
     * the reference, and cleanUp then stops only the newest feed.
     */
    private var loginFeed: AuthFeed? = null
    private var logoutFeed: LogoutFeed? = null
    private var profileFeed: ProfileFeed? = null

    // region private functions

    private fun clearStoredCredentials(c: WebSsoConfig) {
        // Removes all three stored keys, so afterwards getUserId returns null and hasRefreshToken
        // returns false.
        val editor = c.preferences.edit()
        editor.remove("web_sso_user_id")
        editor.remove("web_sso_access_token")
        editor.remove("web_sso_refresh_token")
        // commit() writes synchronously, so the keys are gone from disk before the caller moves
        // on.
        editor.commit()
    }

    /**
     * Called from the token feed coroutines, which run on Dispatchers.Main, and that thread is
     * what the setValue at the end needs.
     */
    private fun saveTokens(
        preferences: SharedPreferences,
        accessToken: String?,
        refreshToken: String?
    ) {
        // The logged-in state is set after the tokens are written. apply() updates the in-memory
        // preferences at once, so observers read the new values.
        val editor = preferences.edit()
        // A response without a refresh token keeps the stored one.
        editor.putString("web_sso_access_token", accessToken)
        refreshToken?.let { editor.putString("web_sso_refresh_token", it) }
        editor.apply()
        loggedInState.setValue(true)
    }

    /**
     * A null userId is stored as a removal of the key, because that is how SharedPreferences
     * treats putString with null.
     */
    private fun saveUserId(
        preferences: SharedPreferences,
        userId: String?
    ) {
        val editor = preferences.edit()
        editor.putString("web_sso_user_id", userId)
        editor.apply()
    }

    /**
     * Loads the profile for an access token and saves its user id. onResult receives true only
     * when the feed returns a profile, and it is called at most once.
     */
    private fun refreshProfile(
        accessToken: String,
        onResult: ((success: Boolean) -> Unit)?
    ) {
        Logger.debug(this, "refreshProfile")

        // Held as a nullable var so that it can be set to null after the first call, which keeps
        // later channel items from reporting again.
        var completionHandler = onResult
        val c = config ?: return

        val fetchPolicy = CachePolicy.NETWORK_ONLY
        /* build feed requests */
        val feedRequests = FeedRequests()
        run {
            val id = "NINE_WEB_LOGIN_PROFILE_FEED"
            // The access token goes in the query string, not in a header.
            val url = "${c.baseUrl}/oidc/me?client_id=${c.clientId}&token=$accessToken"
            val method = HttpMethod.GET
            // headers
            val requestHeaders = RequestHeaders()
            requestHeaders.addHeader("Accept", "application/json")
            feedRequests.add(
                FeedRequest(
                    id = id,
                    url = url,
                    method = method,
                    headers = requestHeaders,
                    useCache = false
                )
            )
        }

        /* build feed options */
        val feedOptions = FeedOptions(
            feedRequests = feedRequests,
            cachePolicy = fetchPolicy
        )

        /* create feed */
        val newProfileFeed = ProfileFeed(feedOptions)
        // Storing the feed lets cleanUp stop it. If cleanUp clears the field before the coroutine
        // starts, the takeIf below ends the coroutine without a request.
        profileFeed = newProfileFeed

        /* launch coroutine */
        CoroutineScope(Dispatchers.Main).launch {

            /* get feed */
            val feed = newProfileFeed.takeIf { profileFeed != null } ?: return@launch

            /* start feed */
            val deferred = feed.startFeedAsync(this) ?: return@launch
            // The finally block cancels the subscription, even when the loop ends early or throws.
            val channel = deferred.openSubscription()

            /* iterate over channel */
            try {
                for (channelData in channel) {

                    // A successful item whose data is null counts as a failure.
                    val token = channelData.data as ProfileResponse?
                    // data was loaded successfully
                    if (channelData.success == true && token != null) {
                        Logger.debug(this@WebSsoLogin, "Acme login profile feed loaded successfully")
                        saveUserId(c.preferences, token.userId)
                        // saveUserId has already queued the write through apply(), so the handler
                        // runs after the in-memory preferences hold the id.
                        completionHandler?.invoke(true)
                        completionHandler = null
                    } else {
                        // data was not loaded successfully
                        channelData.error?.let {
                            Logger.error(this@WebSsoLogin,it, "Problem loading acme profile feed")
                        } ?: run {
                            Logger.warn(this@WebSsoLogin, "Problem loading acme profile feed")
                        }
                        completionHandler?.invoke(false)
                        completionHandler = null
                    }
                }
            } finally {
                // Cancelling the subscription releases the channel once iteration ends or the
                // coroutine is cancelled.
                channel.cancel()
            }
        }
    }

    // endregion private functions

    // region public functions

    fun cleanUp() {
        Logger.info(this, "cleanUp")

        // Each feed is stopped and cleared, so a coroutine that has not yet passed its takeIf
        // check sees null and ends without a request.
        loginFeed?.let {
            it.stopFeed()
            loginFeed = null
        }

        logoutFeed?.let {
            it.stopFeed()
            logoutFeed = null
        }

        profileFeed?.let {
            it.stopFeed()
            profileFeed = null
        }

        // Once this runs, every network method returns without work until init is called again.
        config = null
    }

    override fun getUserId(): String? {
        // Returns null both before init and when no user id has been saved.
        return config?.preferences?.getString("web_sso_user_id", null)
    }

    fun hasRefreshToken(): Boolean {
        // Checks only that the key exists, so the result is true even if the stored value is
        // empty.
        return config?.preferences?.contains("web_sso_refresh_token") ?: false
    }

    /**
     * Replaces any earlier config. The feeds started under the old config keep running.
     */
    fun init(config: WebSsoConfig) {
        Logger.info(this, "init")
        this.config = config
    }

    fun isLoggedIn(): Boolean {
        // Returns false until saveTokens or logout has set a value.
        return loggedInState.value ?: false
    }

    /**
     * Exchanges the stored refresh token for new tokens. The handler gets true on success and on
     * any failure except HTTP 401, and it gets false only on a 401, which also clears the stored
     * credentials.
     */
    fun refreshToken(completionHandler: (success: Boolean) -> Unit) {
        Logger.debug(this,"refreshToken")

        var completionHandler: ((success: Boolean) -> Unit)? = completionHandler
        val c = config ?: return

        // With no stored refresh token, an empty string is sent and the server's response decides
        // the outcome.
        val token = c.preferences.getString("web_sso_refresh_token", "") ?: ""

        // build post params
        val map = hashMapOf(
            "grant_type" to "refresh_token",
            "refresh_token" to token,
            "client_id" to c.clientId
        )

        val fetchPolicy = CachePolicy.NETWORK_ONLY
        /* build feed requests */
        val feedRequests = FeedRequests()
        run {
            val id = "NINE_WEB_LOGIN_REFRESH_TOKEN_FEED"
            // This is the same token endpoint as the code exchange; only the grant_type in the
            // JSON body differs.
            val url = "${c.baseUrl}/oidc/token"
            val method = HttpMethod.POST
            // body
            val body = GsonBuilder().create()
                .toJson(map, HashMap::class.java)
            // headers
            val requestHeaders = RequestHeaders()
            requestHeaders.setContentType("application/json")
            requestHeaders.addHeader("Accept", "application/json")
            feedRequests.add(
                FeedRequest(
                    id = id,
                    url = url,
                    method = method,
                    headers = requestHeaders,
                    useCache = false,
                    body = body
                )
            )
        }

        /* build feed options */
        val feedOptions = FeedOptions(
            feedRequests = feedRequests,
            cachePolicy = fetchPolicy
        )

        /* create feed */
        val authFeed = AuthFeed(feedOptions)
        // Sharing loginFeed with performAuthCodeExchange means that a cleanUp call stops whichever
        // token request started last.
        loginFeed = authFeed

        /* launch coroutine */
        CoroutineScope(Dispatchers.Main).launch {

            /* get feed */
            val feed = authFeed.takeIf { loginFeed != null } ?: return@launch

            /* start feed */
            val deferred = feed.startFeedAsync(this) ?: return@launch
            // The subscription is read item by item, and the handler is nulled after the first
            // report, so only the first outcome reaches the caller.
            val channel = deferred.openSubscription()

            /* iterate over channel */
            try {
                for (channelData in channel) {

                    val token = channelData.data as TokenResponse?
                    // data was loaded successfully
                    if (channelData.success == true && token != null) {
                        Logger.debug(this@WebSsoLogin,"Acme login refresh token feed loaded successfully")
                        // A response without a refresh token keeps the old one, so hasRefreshToken
                        // stays true after a rotation-free refresh.
                        saveTokens(c.preferences, token.accessToken, token.refreshToken)
                        token.accessToken?.let {
                            // The profile result is ignored, because the token refresh has already
                            // succeeded, so the handler gets true even if the profile load fails.
                            refreshProfile(it) {_ ->
                                completionHandler?.invoke(true)
                                completionHandler = null
                            }
                        } ?: run {
                            completionHandler?.invoke(true)
                            completionHandler = null
                        }

                    } else {
                        // data was not loaded successfully
                        channelData.error?.let {
                            Logger.error(this@WebSsoLogin,it, "Problem loading acme login refresh token feed")
                        } ?: run {
                            Logger.warn(this@WebSsoLogin, "Problem loading acme login refresh token feed")
                        }
                        // Only a 401 treats the session as dead. For example, a 500 or a network
                        // error leaves the tokens stored and reports true, so the caller keeps the
                        // user logged in.
                        if (channelData.responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                            Logger.debug(this@WebSsoLogin, "Response code ${HttpURLConnection.HTTP_UNAUTHORIZED} : deleting user..")
                            clearStoredCredentials(c)
                            completionHandler?.invoke(false)
                        } else {
                            completionHandler?.invoke(true)
                        }
                        completionHandler = null
                    }
                }
            } finally {
                channel.cancel()
            }
        }
    }

    /**
     * Trades the authorization code and the PKCE verifier from generateCodeChallengeAndVerifier
     * for tokens. On success it saves them, loads the profile, and reports true; on any failure it
     * reports false.
     */
    fun performAuthCodeExchange(authCode: String, verifier: String, completionHandler: (success: Boolean) -> Unit) {
        Logger.debug(this,"performAuthCodeExchange")

        var completionHandler: ((success: Boolean) -> Unit)? = completionHandler
        // If init has not run, the handler is never called.
        val c = config ?: return

        // build post params
        val map = hashMapOf(
            "grant_type" to "authorization_code",
            "code" to authCode,
            "client_id" to c.clientId,
            "code_verifier" to verifier,
            "redirect_uri" to c.redirectUri
        )

        val fetchPolicy = CachePolicy.NETWORK_ONLY
        /* build feed requests */
        val feedRequests = FeedRequests()
        run {
            val id = "NINE_WEB_LOGIN_FEED"
            val url = "${c.baseUrl}/oidc/token"
            val method = HttpMethod.POST
            // body
            val body = GsonBuilder().create()
                .toJson(map, HashMap::class.java)
            // headers
            val requestHeaders = RequestHeaders()
            requestHeaders.setContentType("application/json")
            requestHeaders.addHeader("Accept", "application/json")
            feedRequests.add(
                FeedRequest(
                    id = id,
                    url = url,
                    method = method,
                    headers = requestHeaders,
                    useCache = false,
                    body = body
                )
            )
        }

        /* build feed options */
        val feedOptions = FeedOptions(
            feedRequests = feedRequests,
            cachePolicy = fetchPolicy
        )

        /* create feed */
        val authFeed = AuthFeed(feedOptions)
        // This replaces any token feed that refreshToken stored earlier.
        loginFeed = authFeed

        /* launch coroutine */
        CoroutineScope(Dispatchers.Main).launch {

            /* get feed */
            val feed = authFeed.takeIf { loginFeed != null } ?: return@launch

            /* start feed */
            val deferred = feed.startFeedAsync(this) ?: return@launch
            val channel = deferred.openSubscription()

            /* iterate over channel */
            try {
                for (channelData in channel) {

                    val token = channelData.data as TokenResponse?
                    // data was loaded successfully
                    if (channelData.success == true && token != null) {
                        Logger.debug(this@WebSsoLogin,"Acme login feed loaded successfully")
                        // saveTokens sets loggedInState to true here, before the profile request
                        // starts.
                        saveTokens(c.preferences, token.accessToken, token.refreshToken)
                        token.accessToken?.let {
                            // The profile outcome is discarded. Login counts as successful once
                            // the tokens are stored.
                            refreshProfile(it) {_ ->
                                completionHandler?.invoke(true)
                                completionHandler = null
                            }
                        } ?: run {
                            completionHandler?.invoke(true)
                            completionHandler = null
                        }
                    } else {
                        // data was not loaded successfully
                        channelData.error?.let {
                            Logger.error(this@WebSsoLogin,it, "Problem loading acme login feed")
                        } ?: run {
                            Logger.warn(this@WebSsoLogin, "Problem loading acme login feed")
                        }
                        completionHandler?.invoke(false)
                        completionHandler = null
                    }
                }
            } finally {
                channel.cancel()
            }
        }
    }

    fun loginComplete() {
        Logger.debug(this,"loginComplete")
        // Invokes the callback from the config, and does nothing when either the config or the
        // callback is null.
        config?.onLoginComplete?.invoke()
    }

    /**
     * Marks the session ended at once, sends the logout request with the current access token, and
     * clears the stored credentials before that request has an answer.
     */
    fun logout(completionHandler: (success: Boolean) -> Unit) {
        Logger.debug(this,"logout")

        var completionHandler: ((success: Boolean) -> Unit)? = completionHandler
        val c = config ?: return

        // Observers see the logout right away, whatever the server later answers.
        loggedInState.setValue(false)

        // The token is read here, before the clearStoredCredentials call at the end of this method
        // removes it.
        val token = c.preferences.getString("web_sso_access_token", "") ?: ""

        val fetchPolicy = CachePolicy.NETWORK_ONLY
        /* build feed requests */
        val feedRequests = FeedRequests()
        run {
            val id = "NINE_WEB_LOGOUT_FEED"
            val url = "${c.baseUrl}/api/logout?client_id=${c.clientId}"
            // headers
            val requestHeaders = RequestHeaders()
            // The access token is sent as a cookie value, not as a bearer header.
            requestHeaders.addHeader("Cookie", "_nine_login=$token")
            feedRequests.add(
                FeedRequest(
                    id = id,
                    url = url,
                    headers = requestHeaders,
                    useCache = false
                )
            )
        }

        /* build feed options */
        val feedOptions = FeedOptions(
            feedRequests = feedRequests,
            cachePolicy = fetchPolicy
        )

        /* create feed */
        logoutFeed = LogoutFeed(feedOptions)

        /* launch coroutine */
        CoroutineScope(Dispatchers.Main).launch {

            /* get feed */
            val feed = logoutFeed ?: return@launch

            /* start feed */
            val deferred = feed.startFeedAsync(this) ?: return@launch
            val channel = deferred.openSubscription()

            /* iterate over channel */
            try {
                for (channelData in channel) {

                    val token = channelData.data as Unit?
                    // data was loaded successfully
                    if (channelData.success == true && token != null) {
                        Logger.debug(this@WebSsoLogin,"Acme logout feed successful")
                        completionHandler?.invoke(true)
                        completionHandler = null
                    } else {
                        // data was not loaded successfully
                        channelData.error?.let {
                            Logger.error(this@WebSsoLogin,it, "Problem loading acme logout feed")
                        } ?: run {
                            Logger.warn(this@WebSsoLogin, "Problem loading acme logout feed")
                        }
                        completionHandler?.invoke(false)
                        completionHandler = null
                    }
                }
            } finally {
                channel.cancel()
            }
        }

        // This runs synchronously, so the credentials are already gone when logout returns. The
        // queued request still sends the token captured in its header.
        clearStoredCredentials(c)
    }

    fun openBrowser(url: String) {
        config?.let {
            // Nothing happens if the config has no lifecycle manager or no current activity.
            val activity = it.lifecycleManager?.getCurrentActivity()
            activity?.let {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // The activity receives request code 2 in its onActivityResult.
                activity.startActivityForResult(intent, 2)
            }
        }
    }

    /**
     * Opens the login web view as the root of a new task and closes the caller's task.
     */
    fun startLoginProcess(context: Activity, bundle: Bundle?) {
        Logger.info(this, "startLoginProcess")
        val intent = Intent(context, LoginWebViewActivity::class.java)
        // Together with FLAG_ACTIVITY_NEW_TASK, this clears the existing task, so back navigation
        // does not return to the previous screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent, bundle)
        // This finishes the caller and the activities below it that share its affinity.
        context.finishAffinity()
    }

    // endregion public functions

    // region pkce functions

    fun buildAuthUrl(codeChallenge: String): String {
        // The code_challenge_method is S256, which matches the SHA-256 challenge built below. The
        // redirect_uri must equal the one that performAuthCodeExchange sends.
        return "${config?.baseUrl}/oidc/auth?client_id=${config?.clientId}&scope=openid+userinfo:all+offline_access&response_type=code&response_mode=custom&code_challenge=${codeChallenge}&code_challenge_method=S256&redirect_uri=${config?.redirectUri}"
    }

    /**
     * The first element of the pair is the verifier, kept for performAuthCodeExchange. The second
     * is the challenge for buildAuthUrl, which is null if hashing throws.
     */
    fun generateCodeChallengeAndVerifier(): Pair<String, String?> {
        var codeChallenge: String? = null

        val sr = SecureRandom()
        val code = ByteArray(32)
        sr.nextBytes(code)
        // Thirty-two random bytes, encoded as URL-safe base64 without padding or line breaks, give
        // a 43-character verifier, because 256 bits at 6 bits per character round up to 43.
        val codeVerifier = Base64.encodeToString(code, Base64.NO_PADDING or Base64.URL_SAFE or Base64.NO_WRAP)

        try {
            val bytes = codeVerifier.toByteArray(charset("US-ASCII"))
            val messageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(bytes, 0, bytes.size)
            val digest = messageDigest.digest()
            // The 32-byte SHA-256 digest is encoded the same way, which also gives 43 characters.
            codeChallenge = Base64.encodeToString(digest, Base64.NO_PADDING or Base64.URL_SAFE or Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The verifier always comes back, even when the challenge is null.
        return Pair(codeVerifier, codeChallenge)
    }

    // endregion pkce functions
}
