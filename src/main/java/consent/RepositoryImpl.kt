package consent

import android.app.Application
import androidx.fragment.app.FragmentActivity
import app.core.AppManager
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.cmp.TACMPRepo
import com.renvolia.templateapp.core.startup.Startup
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import logging.Logger

/**
 * The app's CMP repository. A DIDOMI entry in the startup feed runs consent through the Didomi SDK;
 * with no entry (or no type) the CMP is off: never shown and ready at once. Sourcepoint's SDK is not
 * in this build, so a SOURCEPOINT entry runs as off.
 */
object RepositoryImpl : TACMPRepo {

    private var enabled = false
    private var resultCallback: ((Boolean) -> Unit)? = null

    private val noticeListener = object : EventListener() {
        override fun noticeClickAgree(event: NoticeClickAgreeEvent) = answer(true)
        override fun noticeClickDisagree(event: NoticeClickDisagreeEvent) = answer(false)
        override fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) = answer(true)
    }

    override fun setConfig(config: Startup.CMP?) {
        val application = AppManager.getInstance()?.getContext() as? Application
        enabled = config?.type == Startup.CMPType.DIDOMI && application != null
        if (config?.type != null && !enabled) Logger.warn(this, "CMP ${config.type} is not available, consent runs as off")
        if (enabled && application != null) {
            Didomi.getInstance().addEventListener(noticeListener)
            Didomi.getInstance().initialize(application, DidomiInitializeParameters(config?.apiKey ?: ""))
        }
    }

    override fun isEnabled(): Boolean = enabled

    override fun onReady(callback: () -> Unit) {
        if (enabled) Didomi.getInstance().onReady { callback() } else callback()
    }

    override val isCmpShowing: Boolean
        get() = enabled && Didomi.getInstance().shouldConsentBeCollected()

    override fun onResult(callback: (granted: Boolean) -> Unit) {
        resultCallback = callback
    }

    override fun load() {
        Didomi.getInstance().showNotice(AppLifecycleManager.getCurrentActivity())
    }

    /** The settings' Privacy preferences: the CMP's preferences over the activity; nothing while the CMP is off. */
    fun showPreferences(activity: FragmentActivity) {
        if (enabled) Didomi.getInstance().showPreferences(activity)
    }

    /** The purposes the user has turned off (on the notice or in its preferences), as the CMP keeps them. */
    fun disabledPurposeIds(): Set<String> =
        if (enabled) Didomi.getInstance().getUserStatus().purposes.consent.disabled else emptySet()

    private fun answer(granted: Boolean) {
        val callback = resultCallback
        resultCallback = null
        callback?.invoke(granted)
    }
}
