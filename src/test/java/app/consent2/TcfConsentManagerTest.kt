/*
 * Drives the Didomi consent SDK under Robolectric. Each start() initializes the shared Didomi
 * instance again, so a second start in the same test reads back what the first one saved. One test
 * saves choices with only advertising disabled, then checks purpose and vendor statuses after a
 * restart. The other test follows the US privacy string in the default shared preferences as the
 * user agrees to all and then disagrees to all.
 */
package app.consent2

import android.preference.PreferenceManager
import io.didomi.sdk.ConsentStatus
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TcfConsentManagerTest {

    /**
     * A getter, so every read fetches the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Starts the CMP as the app does; a second call is the next start, reading what the first saved. */
    private fun start() = Didomi.getInstance().apply { initialize(app, DidomiInitializeParameters("")) }

    @Test
    fun theSavedChoicesAreWrittenAndReadBackOnTheNextStart() {
        val didomi = start()
        val advertising = didomi.vendorRepository.purposeById("advertising")!!
        // All purposes but advertising are enabled and advertising alone is disabled. After the
        // restart, the adserver vendor reads as disabled and metrics as enabled.
        didomi.saveChoices(didomi.vendorRepository.allPurposes() - advertising, setOf(advertising))

        val next = start().consentManager
        assertEquals(setOf("advertising"), next.consentToken.disabledPurposes.keys)
        assertEquals(ConsentStatus.DISABLE, next.getPurposeConsentStatus("advertising"))
        assertEquals(ConsentStatus.DISABLE, next.getVendorStatus("adserver"))
        assertEquals(ConsentStatus.ENABLE, next.getVendorStatus("metrics"))
    }

    @Test
    fun theUsPrivacyStringTellsWhetherTheUserAnsweredAndOptedOut() {
        val didomi = start()
        val stored = PreferenceManager.getDefaultSharedPreferences(app)
        assertEquals("1NNN", stored.getString("IABUSPrivacy_String", null))
        didomi.setUserAgreeToAll()
        assertEquals("1YNN", stored.getString("IABUSPrivacy_String", null))
        didomi.setUserDisagreeToAll()
        assertEquals("1YYN", stored.getString("IABUSPrivacy_String", null))
    }
}
