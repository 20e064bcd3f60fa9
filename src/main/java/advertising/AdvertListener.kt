package advertising

import adview.AdvertAction
import app.disposable.Disposable

/**
 * A list advert's listener: the slot's listener (adview) told also of the disposer under this name
 * and of the advert once loaded.
 */
interface AdvertListener : adview.AdvertListener {
    fun onDisposerCreated(disposer: Disposable)

    fun onAdvertLoaded(advert: LoadedAdvert?)

    override fun onDisposerReady(disposer: Disposable) = onDisposerCreated(disposer)

    override fun onAdvertAction(action: AdvertAction?) {}
}
