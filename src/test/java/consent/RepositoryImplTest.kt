/*
 * Robolectric tests of RepositoryImpl's consent flow. With no CMP config, or a CMP left at its
 * default type, the repository stays disabled and reports ready at once. With a Didomi config it
 * shows a notice, and the tests drive its buttons, the preferences dialog and the partners list,
 * then check the answers, the disabled purposes or vendors, and the stored privacy string.
 * showNotice sets up the app, an activity and the config in that order, registers the result
 * listener and then loads. idle drains the main looper after each click so dialogs and callbacks
 * run before any assert.
 */
package consent

import android.app.Dialog
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.AppManager
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import io.didomi.sdk.view.mobile.DidomiToggle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RepositoryImplTest {

    /**
     * Collects each answer given to the onResult listener registered in showNotice. JUnit builds a
     * new instance per test, so each test starts empty, and a flow that ends once should leave
     * exactly one entry.
     */
    private val answers = mutableListOf<Boolean>()

    @Test
    fun aCmpTheFeedLeavesOffLetsStartupPass() {
        // Both null and a fresh CMP must count as no platform. onReady's callback runs before the
        // assert, so readiness is reported synchronously.
        for (config in listOf(null, Startup.CMP())) {
            RepositoryImpl.setConfig(config)
            var ready = false
            RepositoryImpl.onReady { ready = true }
            assertFalse(RepositoryImpl.isEnabled())
            assertTrue(ready)
            assertFalse(RepositoryImpl.isCmpShowing)
        }
    }

    @Test
    fun aDidomiCmpAsksOnceAndReportsTheAnswer() {
        val notice = showNotice()
        // Disagreeing on the notice answers false and disables each of the three purposes in the
        // sample config.
        notice.findViewById<View>(R.id.didomi_notice_disagree).performClick()
        idle()
        assertEquals(listOf(false), answers)
        assertFalse(RepositoryImpl.isCmpShowing)
        assertEquals(setOf("advertising", "audience_measurement", "personalised_content"), RepositoryImpl.disabledPurposeIds())
    }

    @Test
    fun thePreferencesSaveThePurposeTheUserTurnsOff() {
        showNotice().findViewById<View>(R.id.didomi_notice_learn_more).performClick()
        idle()
        val preferences = ShadowDialog.getLatestDialog()
        val list = preferences.findViewById<RecyclerView>(R.id.didomi_purposes_list)
        // A RecyclerView creates no rows until it is measured and laid out, so laidOut gives it a
        // 1000 by 2000 box before its children are counted.
        list.laidOut()
        assertEquals(3, list.childCount)
        // Turning off only the first purpose and saving still answers true, and leaves advertising
        // as the only disabled purpose.
        list.getChildAt(0).findViewById<DidomiToggle>(R.id.didomi_purpose_toggle).performClick()
        preferences.findViewById<View>(R.id.didomi_preferences_save).performClick()
        idle()

        assertEquals(listOf(true), answers)
        assertEquals(setOf("advertising"), RepositoryImpl.disabledPurposeIds())
        val stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Saving also writes the US privacy string to the default shared preferences; the value
        // expected here is "1YYN".
        assertEquals("1YYN", stored.getString("IABUSPrivacy_String", null))
    }

    @Test
    fun thePartnersListShowsAVendorsPurposesAndSavesTheVendorTheUserTurnsOff() {
        showNotice().findViewById<View>(R.id.didomi_notice_learn_more).performClick()
        idle()
        val preferences = ShadowDialog.getLatestDialog()
        preferences.findViewById<View>(R.id.didomi_preferences_vendors).performClick()
        idle()
        // The vendors list opens in a new dialog, so the list is looked up on the latest dialog
        // rather than on preferences.
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.vendors_recycler_view)
        list.laidOut()
        assertEquals(4, list.childCount)
        // The toggle of the second vendor row turns that vendor off. A click on the row then opens
        // its detail, whose button leads to a read-more list of that vendor's purposes.
        list.getChildAt(1).findViewById<DidomiToggle>(R.id.didomi_purpose_toggle).performClick()
        list.getChildAt(1).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.didomi_button).performClick()
        idle()
        val readMore = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.didomi_recycler_read_more).laidOut()
        assertEquals("Audience measurement", readMore.getChildAt(1).findViewById<TextView>(R.id.didomi_read_more_title).text.toString())
        // Save is clicked on the preferences dialog kept from before, because the vendor dialogs
        // opened on top of it.
        preferences.findViewById<View>(R.id.didomi_preferences_save).performClick()
        idle()
        assertEquals(listOf(true), answers)
        // The vendor choice is read from the Didomi SDK's own user status, not from the
        // repository.
        assertEquals(setOf("adserver"), io.didomi.sdk.Didomi.getInstance().getUserStatus().vendors.consent.disabled)
    }

    /** Starts a Didomi CMP as the feed sets it and shows its notice over an activity. */
    private fun showNotice(): Dialog {
        // The application and an activity are set up before setConfig, so the notice has an
        // activity to show over.
        AppManager.init(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        RepositoryImpl.setConfig(Startup.CMP().apply { type = Startup.CMPType.DIDOMI })
        var ready = false
        // With a Didomi config, onReady still fires at once, and the repository already reports a
        // CMP showing before load is called.
        RepositoryImpl.onReady { ready = true }
        assertTrue(ready)
        assertTrue(RepositoryImpl.isCmpShowing)
        // The listener is registered before load, so it is in place before any notice button can
        // answer.
        RepositoryImpl.onResult { answers += it }
        RepositoryImpl.load()
        idle()
        return ShadowDialog.getLatestDialog()
    }

    private fun RecyclerView.laidOut() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 2000)
    }

    /**
     * Robolectric's paused main looper runs posted work only when idled. Each click is therefore
     * followed by idle so its dialogs open and its callbacks fire before the test asserts.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
