package adview

import app.disposable.Disposable
import advertising.LoadedAdvert
import privizo.AdvertEvent

/**
 * Listens to an advert slot: the disposer that releases its advert, its events and the action a tap asks for.
 */
interface AdvertListener {
    fun onDisposerReady(disposer: Disposable) = onDisposerCreated(disposer)

    /** The same hand-over, under the name the list adverts' view models take it by. */
    fun onDisposerCreated(disposer: Disposable) {}

    /** An advert loaded and ready to show. */
    fun onAdvertLoaded(advert: LoadedAdvert?) {}

    fun onAdvertEvent(event: AdvertEvent)

    fun onAdvertAction(action: AdvertAction?) {}
}
