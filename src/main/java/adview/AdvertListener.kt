package adview

import app.disposable.Disposable
import privizo.AdvertEvent

/**
 * Listens to an advert slot: the disposer that releases its advert, its events and the action a tap asks for.
 */
interface AdvertListener {
    fun onDisposerReady(disposer: Disposable)

    fun onAdvertEvent(event: AdvertEvent)

    fun onAdvertAction(action: AdvertAction?)
}
