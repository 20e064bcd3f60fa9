/*
 * Pairs an advert event type with an optional Bundle of extra data; toString prints it under the
 * name AIMAdEvent.
 */
package privizo

import android.os.Bundle

class AdvertEvent(val event: EventType, private val data: Bundle? = null) {
    enum class EventType(private val state: Int) {
        LOADED(0),
        FAILED(1),
        OPENED(2),
        CLOSED(3),
        IMPRESSION(4),
        CLICKED(5)
    }

    override fun toString(): String {
        return "AIMAdEvent(event=$event, data=$data)"
    }
}
