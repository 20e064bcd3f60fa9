package advertising

import app.disposable.Disposable
import privizo.AdvertEvent

/**
 * Told what becomes of an advert it asked for: the disposer that releases the request, the
 * advert once loaded (to be displayed), and the advert's events.
 */
interface AdvertListener {
    fun onDisposerCreated(disposer: Disposable)
    fun onAdvertLoaded(advert: LoadedAdvert?)
    fun onAdvertEvent(event: AdvertEvent)
}

/** An advert that has loaded and can be shown. */
interface LoadedAdvert {
    fun display()
}
