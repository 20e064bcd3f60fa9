package adbinding

import android.view.View
import app.disposable.Disposable
import adview.AdvertListener
import com.renvolia.framework.adverts.view.AIMAdView
import com.renvolia.templateapp.R
import privizo.AdvertConfig
import privizo.AdvertView

/**
 * Binding adapter of an advert slot: shows the configured advert, or hides the slot without one.
 * The listener gets the advert's events and a disposer that removes the advert.
 */
object AdViewBindings {

    @JvmStatic
    fun bind(view: AIMAdView, config: AdvertConfig?, listener: AdvertListener?) {
        if (view.getTag(R.id.advertConfig) === config) return
        view.setTag(R.id.advertConfig, config)
        (0 until view.childCount).map { view.getChildAt(it) }.filterIsInstance<AdvertView>().forEach { it.destroy() }
        view.removeAllViews()
        if (config == null) {
            view.visibility = View.GONE
            return
        }
        val advert = config.provider.createView(view.context, config)
        if (listener != null) {
            advert.setListener(object : privizo.AdvertListener {
                override fun onEvent(event: privizo.AdvertEvent) = listener.onAdvertEvent(event)
            })
            listener.onDisposerReady(object : Disposable {
                override fun dispose() {
                    advert.destroy()
                    view.removeView(advert)
                }
            })
        }
        view.addView(advert)
        view.visibility = View.VISIBLE
    }
}
