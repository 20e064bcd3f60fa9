/*
 * Tracks preferences and notice visibility in two MutableStateFlows that the implementer supplies.
 * The default show and hide methods only set those flow values and ignore the activity,
 * startOnVendorsView and closeable arguments. The read-only flows and the boolean properties read
 * the same flows, so each getter must return the same flow instance on every call, or values that
 * were set are lost.
 */
package app.consent2

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Visibility state of the preferences and notice screens.
 */
interface ConsentUiState {
    fun getPreferencesVisibleState(): MutableStateFlow<Boolean>

    fun getNoticeVisibleState(): MutableStateFlow<Boolean>

    val preferencesVisibleFlow: StateFlow<Boolean>
        get() = getPreferencesVisibleState()

    val noticeVisibleFlow: StateFlow<Boolean>
        get() = getNoticeVisibleState()

    val isPreferencesVisible: Boolean
        get() = getPreferencesVisibleState().value

    val isNoticeVisible: Boolean
        get() = getNoticeVisibleState().value

    fun showPreferences(activity: FragmentActivity) {
        getPreferencesVisibleState().value = true
    }

    fun showPreferencesDialog(activity: FragmentActivity, startOnVendorsView: Boolean) {
        getPreferencesVisibleState().value = true
    }

    fun hidePreferences() {
        getPreferencesVisibleState().value = false
    }

    fun showNotice(activity: FragmentActivity, closeable: Boolean) {
        getNoticeVisibleState().value = true
    }

    fun hideNotice() {
        getNoticeVisibleState().value = false
    }
}
