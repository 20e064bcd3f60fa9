// Stand-in for the consent SDK's other events (io.didomi.sdk:android, not served here), written
// from their callers in app/consent2.
package io.didomi.sdk.events

open class Event

class ConsentChangedEvent : Event()

class NoticeClickPrivacyPolicyEvent : Event()

class SyncDoneEvent(val organizationUserId: String?) : Event()

class SyncErrorEvent(val error: String?) : Event()
