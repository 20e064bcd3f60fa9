/*
 * Chooses which consent screen to open, then runs the ConsentUiState default for the same call.
 * showPreferences opens a bottom sheet when consent string V2 is enabled or the notice layout is
 * BOTTOM, and a popup otherwise; showPreferencesDialog opens the preferences dialog, on the
 * vendors view if asked. Each call returns early when its inherited visibility flag is already
 * set.
 */
package app.consent2

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow

class ConsentNoticeManager(private val appConfiguration: AppConfiguration) : ConsentUiState {
    private val visibilityState = MutableStateFlow(false)
    private val dismissalState = MutableStateFlow(false)

    override fun getNoticeVisibleState(): MutableStateFlow<Boolean> = dismissalState

    override fun getPreferencesVisibleState(): MutableStateFlow<Boolean> = visibilityState

    override fun showPreferences(activity: FragmentActivity) {
        if (isPreferencesVisible) {
            return
        }

        if (appConfiguration.isConsentStringV2Enabled ||
            appConfiguration.notice.noticeLayout == AppConfiguration.Notice.Position.BOTTOM
        ) {
            ConsentBottomSheetFragment.show(activity.supportFragmentManager)
        } else {
            ConsentPopupFragment.show(activity.supportFragmentManager)
        }

        // Runs only after the fragment has been shown; the early return above skips it.
        super.showPreferences(activity)
    }

    override fun showPreferencesDialog(activity: FragmentActivity, startOnVendorsView: Boolean) {
        if (isNoticeVisible) {
            return
        }

        ConsentPreferencesDialogFragment.show(activity.supportFragmentManager, startOnVendorsView)

        super.showPreferencesDialog(activity, startOnVendorsView)
    }
}
