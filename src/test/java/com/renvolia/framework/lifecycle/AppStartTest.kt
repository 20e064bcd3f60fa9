/*
 * Tests AppLifecycleManager's tracking of the current activity, lifecycle state, foreground
 * callbacks, fragments and close behaviour, as well as the manifest initializers. The manager is
 * process-wide. Before each test its private tracker is replaced by reflection. After each test
 * the manager is reset and every activity made by launch() is taken down.
 */
package com.renvolia.framework.lifecycle

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.startup.InitializationProvider
import com.renvolia.framework.location.LocationController
import lifecycle.LifecycleListener
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import widgets.WidgetManager

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Only activities made by launch() are listed; the close test builds and destroys its own.
     */
    private val activities = mutableListOf<ActivityController<AppCompatActivity>>()

    private fun launch() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { activities += it }

    @Before
    fun freshTracker() {
        // The manager is process-wide; other tests' activities would still count as open.
        AppLifecycleManager::class.java.getDeclaredField("visibilityTracker").apply { isAccessible = true }
            .set(AppLifecycleManager, VisibilityTracker())
    }

    @After
    fun tearDown() {
        AppLifecycleManager.reset()
        // Paused, stopped and destroyed in that order, as Android takes an activity down.
        activities.forEach { it.pause().stop().destroy() }
    }

    @Test
    fun applicationRegistersTheLifecycleManager() {
        val events = mutableListOf<String>()
        AppLifecycleManager.addCallback(object : LifecycleListener {
            override fun onActivityResumed(activity: Activity) { events += "resumed" }
            override fun onMovedToForeground() { events += "foreground" }
        })
        val controller = launch()

        // The resumed activity is current, and the state is ON_RESUME.
        assertSame(controller.get(), AppLifecycleManager.getCurrentActivity())
        assertEquals(LifecycleState.ON_RESUME, AppLifecycleManager.getLifecycleState())
        assertTrue(AppLifecycleManager.isStarted())
        assertTrue(events.contains("resumed"))
    }

    @Test
    fun manifestInitializersRun() {
        // Running the initializers leaves each component holding a context; two of them hold the
        // application itself.
        Robolectric.setupContentProvider(InitializationProvider::class.java)

        assertSame(RuntimeEnvironment.getApplication(), AppLifecycleSetup.context)
        assertNotNull(LocationController.context)
        assertNotNull(WidgetManager.context)
        assertSame(RuntimeEnvironment.getApplication(), app.content.AppContentManager.context)
    }

    @Test
    fun closeBehaviourRunsOnlyWhenNotKeptAlive() {
        val closed = mutableListOf<Activity?>()
        val behaviour = object : ColorRes {
            override fun onCloseWithActivity(activity: Activity) { closed += activity }
            override fun onCloseWithoutActivity() { closed += null }
        }
        AppLifecycleManager.setCloseBehaviour(behaviour)
        // With back navigation enabled, destroying the activity calls neither close method.
        AppLifecycleManager.setBackNavigationEnabled(true)
        val kept = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // An activity resumed while it is on keeps the back press blocked.
        assertTrue(kept.get().onBackPressedDispatcher.hasEnabledCallbacks())
        kept.destroy()
        assertTrue(closed.isEmpty())

        AppLifecycleManager.setBackNavigationEnabled(false)
        val last = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        last.destroy()
        // Once back navigation is disabled, destroying calls onCloseWithActivity exactly once,
        // with that activity, and onCloseWithoutActivity never.
        assertEquals(listOf<Activity?>(last.get()), closed)
    }

    @Test
    fun currentFragmentFollowsTheResumedFragment() {
        val activity = launch().get()
        // No fragment is current until one is added; commitNow resumes it synchronously.
        assertNull(AppLifecycleManager.getCurrentFragment())
        val fragment = androidx.fragment.app.Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, "f").commitNow()
        assertSame(fragment, AppLifecycleManager.getCurrentFragment())
    }
}
