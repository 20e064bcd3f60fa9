package account

import androidx.lifecycle.MutableLiveData

/**
 * Plain stand-in for the account service behind the user's analytics and subscription (that
 * service is not in this build): it keeps the user's analytics switch; nobody is subscribed and
 * there is no account to delete.
 */
object AnalyticsManager {
    private val enabled = MutableLiveData(true)

    fun getEnabledState(): MutableLiveData<Boolean> = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled.value = enabled
    }

    fun isSubscribed(): Boolean = false

    /** Forgets the user: analytics is off until they turn it on again. */
    fun reset() = setEnabled(false)

    /** Answers (success, failure detail). */
    fun deleteAccount(callback: (Pair<Boolean, String?>) -> Unit) =
        callback(false to "There is no account service in this build")
}
