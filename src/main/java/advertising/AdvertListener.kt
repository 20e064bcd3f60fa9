package advertising

import app.disposable.Disposable
import privizo.AdvertEvent

/**
 * Listens to a list advert slot: the disposer that releases it, the advert once loaded, its events.
 */
interface AdvertListener {
    fun onDisposerCreated(disposer: Disposable)

    fun onAdvertLoaded(advert: LoadedAdvert?)

    fun onAdvertEvent(event: AdvertEvent)
}
