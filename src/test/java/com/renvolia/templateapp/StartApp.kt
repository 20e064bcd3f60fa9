package com.renvolia.templateapp

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val launcher = app.packageManager.queryIntentActivities(launch, 0).firstOrNull()?.activityInfo?.name
        if (launcher == null) {
            println("START stopped: the manifest declares no LAUNCHER activity")
            return
        }
        val activityClass = try {
            Class.forName(launcher).asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            println("START stopped: the LAUNCHER activity $launcher is not in the build yet (README: what is still out)")
            return
        }
        var activity: Activity = Robolectric.buildActivity(activityClass, launch.setClassName(app, launcher)).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Follow the activities the app starts from there on, as Android would.
        while (true) {
            val next = shadowOf(activity).peekNextStartedActivity() ?: shadowOf(app).nextStartedActivity ?: break
            shadowOf(activity).nextStartedActivity
            val nextClass = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            println("START ${activity.javaClass.simpleName} starts ${nextClass.simpleName}")
            activity = Robolectric.buildActivity(nextClass, next).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        }
        println("START showing: ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("START text: $it") }
        screenshot(activity.window.decorView)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(root: View) {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START screenshot: ${file.absolutePath}")
    }
}
