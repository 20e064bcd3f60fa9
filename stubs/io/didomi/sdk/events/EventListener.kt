// Stand-in for the Didomi SDK's notice events (io.didomi.sdk:android, not served here): the answers
// the app's CMP repository listens for.
package io.didomi.sdk.events

class NoticeClickAgreeEvent

class NoticeClickDisagreeEvent

class PreferencesClickSaveChoicesEvent

open class EventListener {
    open fun noticeClickAgree(event: NoticeClickAgreeEvent) {}
    open fun noticeClickDisagree(event: NoticeClickDisagreeEvent) {}
    open fun preferencesClickSaveChoices(event: PreferencesClickSaveChoicesEvent) {}
}
