package com.renvolia.templateapp

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.FeedServer

/**
 * The app's start under Robolectric, as Android does it, against the stub feed server
 * (stubs/server) on this machine: the Application (from the manifest), the
 * manifest's content providers and their androidx.startup initializers, then the LAUNCHER intent.
 * Prints how far it got, the activity that shows and the texts on its screen, and saves a
 * screenshot to target/start-screen.png. Run: see README.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {

    @Test
    fun start() {
        // -Dstart.log=true also prints the app's log.
        if (System.getProperty("start.log") == "true") org.robolectric.shadows.ShadowLog.stream = System.out
        val server = FeedServer.start()
        System.setProperty(config.AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        println("START feed server: ${server.baseUrl}")
        try {
            run()
        } finally {
            server.stop()
        }
    }

    private fun run() {
        val app = RuntimeEnvironment.getApplication()
        println("START application: ${app.javaClass.name} created")

        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val provider = app.packageManager.getProviderInfo(
            android.content.ComponentName(app, InitializationProvider::class.java), PackageManager.GET_META_DATA)
        provider.metaData.keySet().sorted().forEach { name ->
            val ran = AppInitializer.getInstance(app).isEagerlyInitialized(Class.forName(name) as Class<out androidx.startup.Initializer<*>>)
            println("START initializer: $name ${if (ran) "ran" else "did not run"}")
        }

        val activity = launchFromLauncher() ?: return
        settle()
        println("START showing: ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("START text: $it") }
        screenshot(activity.window.decorView)
        // The user presses play on the play bar.
        activity.findViewById<View>(R.id.playButton)?.let { play ->
            play.performClick()
            val end = System.currentTimeMillis() + 15_000
            while (player.PlayerHolder.playbackState != player.PlayerEvent.PlaybackState.PLAYING && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(50)
            }
            println("START play bar: ${player.PlayerHolder.playbackState} ${(player.PlayerHolder.currentService as? com.renvolia.templateapp.core.startup.Startup.Station)?.name ?: ""}")
        }
        // The menu, as the user sees it on opening the drawer.
        drawers(activity.window.decorView).forEach { layout ->
            layout.openDrawer(androidx.core.view.GravityCompat.START, false)
            settle()
            (0 until layout.childCount).map { layout.getChildAt(it) }.filter { (it.layoutParams as androidx.drawerlayout.widget.DrawerLayout.LayoutParams).gravity != 0 }
                .flatMap { texts(it) }.forEach { println("START menu: $it") }
            layout.closeDrawer(androidx.core.view.GravityCompat.START, false)
        }
    }

    private fun drawers(view: View): List<androidx.drawerlayout.widget.DrawerLayout> = when (view) {
        is androidx.drawerlayout.widget.DrawerLayout -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { drawers(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(root: View) {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START screenshot: ${file.absolutePath}")
    }

    companion object {
        /**
         * Starts the LAUNCHER activity and follows the route as a user would (agreeing to the consent notice, a tap
         * on each onboarding step); returns the activity the route ends on, or null when the build cannot start.
         */
        fun launchFromLauncher(): Activity? {
            val app = RuntimeEnvironment.getApplication()
            val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
            val launcher = app.packageManager.queryIntentActivities(launch, 0).firstOrNull()?.activityInfo?.name
            if (launcher == null) {
                println("START stopped: the manifest declares no LAUNCHER activity")
                return null
            }
            val activityClass = try {
                Class.forName(launcher).asSubclass(Activity::class.java)
            } catch (e: ClassNotFoundException) {
                println("START stopped: the LAUNCHER activity $launcher is not in the build yet (README: what is still out)")
                return null
            }
            // The user allows notifications when the route asks (API 33+).
            shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
            var activity: Activity = Robolectric.buildActivity(activityClass, launch.setClassName(app, launcher)).setup().get()
            // Follow the activities the app starts from there on, as Android would.
            while (true) {
                // An onboarding step that waits for the user gets a press on its button (categories' Continue), else a
                // tap on its list's first entry (the station choice, areas).
                val onboarding = activity.intent.getBooleanExtra("on_boarding", false)
                // The launcher waits for the feeds; the other screens route on at once or wait for the user.
                val next = awaitStarted(if (activity.javaClass == activityClass) 20_000 else 3_000)
                    ?: (if (onboarding) pressButton(activity) ?: tapFirstEntry(activity) else null)?.let { awaitStarted(20_000) }
                    ?: break
                val nextClass = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                println("START ${activity.javaClass.simpleName} starts ${nextClass.simpleName}")
                activity = Robolectric.buildActivity(nextClass, next).setup().get()
            }
            return activity
        }

        /** Runs the main looper while the feeds load on other threads, until an activity is started or the time passes. */
        private fun awaitStarted(millis: Long): Intent? {
            val app = RuntimeEnvironment.getApplication()
            val end = System.currentTimeMillis() + millis
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                shadowOf(app).nextStartedActivity?.let { return it }
                ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { answer(it) }
                Thread.sleep(50)
            }
            return null
        }

        private fun pressButton(activity: Activity): View? {
            val button = buttons(activity.window.decorView).firstOrNull() ?: return null
            println("START user presses: ${button.text}")
            button.performClick()
            return button
        }

        private fun buttons(view: View): List<android.widget.Button> = when {
            view.visibility != View.VISIBLE || view is RecyclerView -> emptyList()
            view is android.widget.Button -> listOf(view)
            view is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it)) }
            else -> emptyList()
        }

        private fun tapFirstEntry(activity: Activity): View? {
            val list = lists(activity.window.decorView).firstOrNull { (it.adapter?.itemCount ?: 0) > 0 } ?: return null
            val entry = list.getChildAt(0) ?: return null
            println("START user taps: ${texts(entry).joinToString(" | ")}")
            entry.performClick()
            return entry
        }

        private fun lists(view: View): List<RecyclerView> = when (view) {
            is RecyclerView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** The user answers a dialog with its positive button (the consent notice's Agree). */
        private fun answer(dialog: Dialog) {
            val button = (dialog as? android.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
                ?: (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)
                ?: dialog.findViewById<android.widget.Button>(R.id.didomi_notice_agree)
            println("START dialog: ${texts(dialog.window!!.decorView).joinToString(" | ")}; pressing ${button?.text}")
            button?.performClick() ?: dialog.dismiss()
        }

        /** Lets the last screen load what it asks for. */
        private fun settle() = repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }

        private fun texts(view: View): List<String> = when {
            view.visibility != View.VISIBLE -> emptyList()
            view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }
    }
}
