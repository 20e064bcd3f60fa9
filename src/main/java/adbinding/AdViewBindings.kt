package adbinding

import android.view.View
import app.disposable.Disposable
import adview.AdvertListener
import advertising.LoadedAdvert
import com.renvolia.framework.adverts.view.AIMAdView
import com.renvolia.templateapp.R
import privizo.AdvertConfig
import privizo.AdvertEvent
import privizo.AdvertView

/**
 * Binding adapters of an advert slot: the slot loads the configured advert and shows once it has
 * loaded; without an advert, or when its load fails, the slot stays hidden. The listener gets the
 * advert's events and a disposer that removes the advert.
 */
object AdViewBindings {

    @JvmStatic
    fun bind(view: AIMAdView, config: AdvertConfig?, listener: AdvertListener?) {
        val advert = load(view, config, { view.visibility = View.VISIBLE }, listener?.let { it::onAdvertEvent }) ?: return
        listener?.onDisposerReady(disposer(view, advert))
    }

    /** The same for a list's advert rows: a loaded advert shows when the listener displays it. */
    @JvmStatic
    fun bindAdvert(view: AIMAdView, config: AdvertConfig?, listener: advertising.AdvertListener?) {
        val loaded = { listener?.onAdvertLoaded(LoadedAdvert { view.visibility = View.VISIBLE }) ?: run { view.visibility = View.VISIBLE } }
        val advert = load(view, config, loaded, listener?.let { it::onAdvertEvent }) ?: return
        listener?.onDisposerCreated(disposer(view, advert))
    }

    /** Puts the config's advert in the slot, hidden until it loads; null when there is nothing new to load. */
    private fun load(view: AIMAdView, config: AdvertConfig?, onLoaded: () -> Unit, onEvent: ((AdvertEvent) -> Unit)?): AdvertView? {
        if (view.getTag(R.id.advertConfig) === config) return null
        view.setTag(R.id.advertConfig, config)
        (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<AdvertView>().forEach { it.destroy() }
        view.removeAllViews()
        view.visibility = View.GONE
        if (config == null) return null
        val advert = config.provider.createView(view.context, config)
        advert.setListener(object : privizo.AdvertListener {
            override fun onEvent(event: AdvertEvent) {
                when (event.event) {
                    AdvertEvent.EventType.LOADED -> onLoaded()
                    AdvertEvent.EventType.FAILED -> view.visibility = View.GONE
                    else -> {}
                }
                onEvent?.invoke(event)
            }
        })
        view.addView(advert)
        return advert
    }

    private fun disposer(view: AIMAdView, advert: AdvertView) = object : Disposable {
        override fun dispose() {
            advert.destroy()
            view.removeView(advert)
        }
    }
}
