// Stand-in for the Didomi CMP SDK (io.didomi.sdk:android, not served here): only the members the
// app's CMP repository (consent.RepositoryImpl) calls. It keeps the user's answer in its own
// SharedPreferences, asks for it with a plain agree/disagree dialog, and tells its listeners.
package io.didomi.sdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import java.util.concurrent.CopyOnWriteArrayList

class DidomiInitializeParameters(val apiKey: String)

fun interface DidomiCallable {
    fun call()
}

class Didomi private constructor() {

    private var preferences: SharedPreferences? = null
    private val readyCallbacks = ArrayList<DidomiCallable>()
    private val listeners = CopyOnWriteArrayList<EventListener>()

    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        preferences = application.getSharedPreferences("didomi_consent", Context.MODE_PRIVATE)
        val waiting = ArrayList(readyCallbacks)
        readyCallbacks.clear()
        waiting.forEach { it.call() }
    }

    fun isReady(): Boolean = preferences != null

    fun onReady(callback: DidomiCallable) {
        if (isReady()) callback.call() else readyCallbacks.add(callback)
    }

    /** True once ready while the user has given no answer yet. */
    fun shouldConsentBeCollected(): Boolean = preferences?.contains(KEY_AGREED) == false

    fun addEventListener(listener: EventListener) {
        listeners.addIfAbsent(listener)
    }

    fun showNotice(activity: Activity?) {
        if (activity == null || !isReady()) return
        AlertDialog.Builder(activity)
            .setMessage("We and our partners use your data to measure audiences and personalise content.")
            .setCancelable(false)
            .setPositiveButton("Agree") { _, _ -> answer(true) }
            .setNegativeButton("Disagree") { _, _ -> answer(false) }
            .show()
    }

    private fun answer(agreed: Boolean) {
        preferences?.edit()?.putBoolean(KEY_AGREED, agreed)?.apply()
        listeners.forEach {
            if (agreed) it.noticeClickAgree(NoticeClickAgreeEvent()) else it.noticeClickDisagree(NoticeClickDisagreeEvent())
        }
    }

    companion object {
        private const val KEY_AGREED = "agreed"
        private val instance = Didomi()

        @JvmStatic
        fun getInstance(): Didomi = instance
    }
}
