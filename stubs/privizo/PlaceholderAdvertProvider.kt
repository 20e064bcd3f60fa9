// Stand-in for the ad services' SDKs behind the app's advert providers (AdMob, Google Ad Manager,
// Triton, AdsWizz and the ad server; none is served, and ad networks are not rebuilt): a load is
// answered with a plain placeholder creative of the slot's size, one solid shape with the word
// "Advert", and the view reports the events an SDK's view does: loaded, shown (impression),
// clicked, failed. A request that lacks one of its ids (a config property left null or blank)
// fails, as the services answer such a request. An interstitial (given its display time) fills its slot
// and reports closed that long after it is shown.
package privizo

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.TextView

abstract class PlaceholderAdvertProvider : ProviderBinder<ProviderConfig>() {
    override fun createView(context: Context, config: AdvertConfig): AdvertView = PlaceholderAdvertView(context, config)

    /** Only the ad server answers with media (its audio pre-roll). */
    override fun createMedia(config: AdvertConfig): AdvertMedia =
        throw UnsupportedOperationException("${javaClass.simpleName} serves no advert media")
}

class PlaceholderAdvertView(context: Context, private val config: AdvertConfig, private val interstitialMillis: Long? = null) :
    AdvertView(context) {
    private val listeners = mutableListOf<AdvertListener>()
    private val main = Handler(Looper.getMainLooper())
    private var destroyed = false

    init {
        // The load answers after the caller has set its listener, as an SDK's network load does.
        main.post { load() }
    }

    private fun load() {
        if (destroyed) return
        val missing = config.configProperties.filterValues { it == null || it == "" }.keys
        if (missing.isNotEmpty()) {
            report(AdvertEvent.EventType.FAILED, Bundle().apply { putString("error", "Invalid request: no $missing") })
            return
        }
        val density = resources.displayMetrics.density
        val size = config.sizes.firstOrNull()
        val creative = object : TextView(context) {
            private var shown = false
            override fun onVisibilityAggregated(isVisible: Boolean) {
                super.onVisibilityAggregated(isVisible)
                if (isVisible && !shown && !destroyed) {
                    shown = true
                    report(AdvertEvent.EventType.IMPRESSION)
                    interstitialMillis?.let { main.postDelayed({ if (!destroyed) report(AdvertEvent.EventType.CLOSED) }, it) }
                }
            }
        }.apply {
            text = "Advert"
            gravity = Gravity.CENTER
            setBackgroundColor(Color.rgb(0xB0, 0xBE, 0xC5))
            setTextColor(Color.rgb(0x26, 0x32, 0x38))
            setOnClickListener { report(AdvertEvent.EventType.CLICKED) }
        }
        val width = size?.let { (it.x * density).toInt() } ?: LayoutParams.MATCH_PARENT
        val height = if (interstitialMillis != null) LayoutParams.MATCH_PARENT else ((size?.y ?: 50) * density).toInt()
        addView(creative, LayoutParams(width, height, Gravity.CENTER))
        report(AdvertEvent.EventType.LOADED)
    }

    private fun report(type: AdvertEvent.EventType, data: Bundle? = null) {
        val event = AdvertEvent(type, data)
        listeners.toList().forEach { it.onEvent(event) }
    }

    override fun setListener(listener: AdvertListener) {
        if (listener !in listeners) listeners += listener
    }

    override fun removeListener(listener: AdvertListener) {
        listeners -= listener
    }

    override fun resume() {}

    override fun destroy() {
        destroyed = true
        listeners.clear()
        removeAllViews()
    }
}
