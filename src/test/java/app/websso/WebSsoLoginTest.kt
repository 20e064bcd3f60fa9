/*
 * Signs in through web SSO from a cold start, against a copy of the feed server's data whose
 * startup.json is given an SSO block with this test's redirect URI. Each test launches the app
 * until it reaches LoginWebViewActivity. The test then hands a redirect URL to the web view's
 * client, as the page would. The success path fetches and posts the sign-in form over plain HTTP
 * to obtain the redirect. It then checks the signed-in state and that clearing the login ends the
 * server's session. The failure path checks the toast and the reload of the auth page.
 */
package app.websso

import android.content.Context
import android.os.Looper
import androidx.startup.InitializationProvider
import app.content.AppContentManager
import com.renvolia.templateapp.R
import com.renvolia.templateapp.StartApp
import com.renvolia.templateapp.ninessologin.view.activity.loginwebview.LoginWebViewActivity
import com.renvolia.templateapp.ninessologin.view.view.LoginWebView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import login.LoginFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import server.FeedServer
import server.TestContent

/**
 * The web SSO sign-in from the start, with the sample feed's login config set to SSO, against the
 * stub server's sign-in stand-in: the user signs in on its page, the app exchanges the code.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WebSsoLoginTest {

    private lateinit var server: FeedServer
    private val data = File("target/sso-data")

    @Before
    fun setUp() {
        // copyRecursively does not overwrite by default and throws on existing files, so the
        // previous run's copy is removed first.
        data.deleteRecursively()
        File(FeedServer.DEFAULT_DATA_DIR).copyRecursively(data)
        val startup = File(data, "app/com.renvolia.templateapp/startup.json")
        // Inserts the SSO entry just after the first "{" in the file, so the object's existing
        // members follow the added comma. For example, {"a":1} becomes {"nineGroupSSOLogin":
        // {...},"a":1}.
        startup.writeText(startup.readText().replaceFirst("{", "{\"nineGroupSSOLogin\": {\"baseUrl\": \"{{base}}\", \"redirectUri\": \"$REDIRECT\"},"))
        server = FeedServer(data).start()
        TestContent.freshProcess(server)
    }

    @After
    fun tearDown() = server.stop()

    /** Starts the app up to the sign-in screen and gives its web view. */
    private fun signInScreen(): LoginWebView {
        // The initializers run through the content provider before the launcher route is followed;
        // the provider itself is discarded.
        val activity = Robolectric.setupContentProvider(InitializationProvider::class.java).let { StartApp.launchFromLauncher() }
        // The message names whichever activity the route ended on if it is not the sign-in screen.
        assertTrue("ended on $activity", activity is LoginWebViewActivity)
        return activity!!.findViewById(R.id.loginWebView)
    }

    /** What the web view's page does when the user signs in: the form posts, the server redirects with the code. */
    private fun signInOnPage(webView: LoginWebView, name: String): String {
        val page = URL(shadowOf(webView).lastLoadedUrl).readText()
        // Collects each name/value attribute pair on the page, for example name="state"
        // value="xyz" gives state=xyz. The added username and password override any pair with the
        // same key.
        val form = Regex("name=\"(\\w+)\" value=\"([^\"]*)\"").findAll(page).associate { it.groupValues[1] to it.groupValues[2] } +
            mapOf("username" to name, "password" to "secret")
        val post = URL(server.baseUrl + "oidc/login").openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302 and its Location header, the redirect carrying
        // the code, can be read.
        post.instanceFollowRedirects = false
        post.doOutput = true
        // Only values are URL-encoded; keys match \w+ and need no encoding. For example, "Sam
        // Reader" is sent as Sam+Reader.
        post.outputStream.use { out -> out.write(form.entries.joinToString("&") { "${it.key}=${URLEncoder.encode(it.value, "UTF-8")}" }.toByteArray()) }
        assertEquals(302, post.responseCode)
        return post.getHeaderField("Location")
    }

    /**
     * Works like the other tests' polling loops, but advances the looper 100 ms per pass, for at
     * most 10 s.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun signsInWithTheProfileNameAndLogoutEndsTheSession() {
        val webView = signInScreen()
        val redirect = signInOnPage(webView, "Sam Reader")
        // True means the web view's client takes the redirect itself and starts the code exchange.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in next the first time
        // it is non-null.
        idleUntil { (app.nextStartedActivity?.also { next = it }) != null }
        assertNotNull("the route goes on after sign-in", next)
        assertTrue(LoginFlow.isLoggedIn())
        // The signed-in user id is the name typed on the page.
        assertEquals("Sam Reader", AppContentManager.getLoggedInUserId())

        val token = RuntimeEnvironment.getApplication().getSharedPreferences("web_sso", Context.MODE_PRIVATE).getString("web_sso_access_token", null)
        // A lambda, so each call makes a fresh request with the stored token.
        val me = { (URL(server.baseUrl + "oidc/me?token=$token").openConnection() as HttpURLConnection).responseCode }
        assertEquals(200, me())
        LoginFlow.clear()
        assertFalse(LoginFlow.isLoggedIn())
        assertNull(AppContentManager.getLoggedInUserId())
        // The server's session may end after clear() returns, so the response is polled until it
        // turns 401.
        idleUntil { me() == 401 }
        assertEquals("the server's session has ended", 401, me())
    }

    @Test
    fun aWrongCodeShowsTheErrorAndThePageAgain() {
        val webView = signInScreen()
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "$REDIRECT?code=wrong"))
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(LoginFlow.isLoggedIn())
        // After the failure the web view loads the auth page again.
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("/oidc/auth?"))
    }

    companion object {
        /**
         * Used both in the startup.json entry and in the wrong-code redirect, so the client
         * recognises both as its own callback.
         */
        const val REDIRECT = "com.renvolia.templateapp.sso:/callback"
    }
}
