/*
 * Builds a banner advert configuration for a list slot and hands out a listener that shows loaded
 * adverts and keeps their disposer. configureAdvert picks either the Ad Manager or the AdMob
 * provider by the advert's source and fills advertConfig with a size list and a parameter map that
 * holds the ad unit id and the custom parameters. The listener returned by getListener stores the
 * disposer it receives, and onDestroy releases that disposer.
 */
package com.renvolia.templateapp.viewmodel.view.advert

import advertising.AdvertListener
import advertising.LoadedAdvert
import privizo.AdvertConfig
import privizo.AdvertEvent
import privizo.AdvertSize
import app.core.viewmodel.BaseViewModel
import com.renvolia.framework.adverts.google.admanager.AdManagerProvider
import com.renvolia.framework.adverts.google.admob.AdMobProvider
import com.renvolia.templateapp.core.startup.Startup
import app.content.replacePlatformTokens as replaceTokens
import app.disposable.Disposable as Disposer

class MPUAdvertVM : BaseViewModel<Any>() {

    private var disposable: Disposer? = null

    /**
     * Stays null until configureAdvert runs with a DFP or ADMOB source; any other source leaves
     * the earlier value in place.
     */
    var advertConfig: AdvertConfig? = null
        private set

    fun configureAdvert(advert: Startup.Advert, index: Int) {
        // Integer division gives the slot's ordinal among adverts, so index 7 with
        // placementInterval 3 gives 2; an interval of zero or less gives 1.
        val listAdIndex = if (advert.placementInterval > 0) index / advert.placementInterval else 1

        when (advert.source) {
            Startup.AdvertSource.DFP -> {
                advertConfig = AdvertConfig(
                    AdManagerProvider,
                    AdManagerProvider.AdType.BANNER,
                    listOf<AdvertSize>(
                        AdManagerProvider.AdSize.BANNER,
                        AdManagerProvider.AdSize.MEDIUM_RECTANGLE,
                        AdManagerProvider.AdSize.LARGE_BANNER,
                        DfpSkyscraperSize(),
                        DfpMediumRectangleSize()
                    ),
                    hashMapOf<String, Any?>().also { map ->
                        map["ad_unit_id"] = advert.publisherId
                        // Each custom parameter becomes a provider CustomParam. A null key or
                        // value becomes an empty string, "#LIST_AD_INDEX#" in the value is
                        // replaced by listAdIndex, and the result then goes through replaceTokens.
                        map["ad_params"] = mutableListOf<Any>().apply {
                            advert.customParameters?.forEach {
                                add(
                                    AdManagerProvider.CustomParam(
                                        it.key ?: "",
                                        (it.value ?: "").replace(
                                            "#LIST_AD_INDEX#",
                                            listAdIndex.toString()
                                        ).replaceTokens()
                                    )
                                )
                            }
                        }
                    })
            }

            Startup.AdvertSource.ADMOB -> {
                advertConfig = AdvertConfig(
                    AdMobProvider,
                    AdMobProvider.AdType.BANNER,
                    listOf<AdvertSize>(
                        AdMobProvider.AdSize.BANNER,
                        AdMobProvider.AdSize.MEDIUM_RECTANGLE,
                        AdMobProvider.AdSize.LARGE_BANNER,
                        AdMobSkyscraperSize(),
                        AdMobMediumRectangleSize()
                    ),
                    hashMapOf<String, Any?>().also { map ->
                        map["ad_unit_id"] = advert.publisherId
                        // Built the same way as the DFP branch, but with AdMob's CustomParam type.
                        map["ad_params"] = mutableListOf<Any>().apply {
                            advert.customParameters?.forEach {
                                add(
                                    AdMobProvider.CustomParam(
                                        it.key ?: "",
                                        (it.value ?: "").replace(
                                            "#LIST_AD_INDEX#",
                                            listAdIndex.toString()
                                        ).replaceTokens()
                                    )
                                )
                            }
                        }
                    })
            }

            else -> {
            }
        }
    }

    // region Lifecycle

    override fun onDestroy() {
        super.onDestroy()
        // Releases the disposer that onDisposerCreated stored, and clears it so it is not disposed
        // a second time.
        disposable?.dispose()
        disposable = null
    }

    // endregion Lifecycle

    // region Helpers

    private val listener: AdvertListener = object : AdvertListener {
        override fun onDisposerCreated(disposer: Disposer) {
            // Keeps the disposer so that onDestroy can release it later.
            disposable = disposer
        }

        override fun onAdvertLoaded(advert: LoadedAdvert?) {
            // A null advert is ignored; a non-null one is displayed at once.
            advert?.display()
        }

        override fun onAdvertEvent(event: AdvertEvent) {
        }
    }

    /**
     * Extra 300x600 size for the Ad Manager size list, next to the provider's built-in sizes.
     */
    private class DfpSkyscraperSize : AdvertSize {
        override val x: Int = 300
        override val y: Int = 600
    }

    /**
     * Extra 300x250 size for the Ad Manager size list.
     */
    private class DfpMediumRectangleSize : AdvertSize {
        override val x: Int = 300
        override val y: Int = 250
    }

    /**
     * Extra 300x600 size for the AdMob size list.
     */
    private class AdMobSkyscraperSize : AdvertSize {
        override val x: Int = 300
        override val y: Int = 600
    }

    /**
     * Extra 300x250 size for the AdMob size list.
     */
    private class AdMobMediumRectangleSize : AdvertSize {
        override val x: Int = 300
        override val y: Int = 250
    }

    fun getListener(): AdvertListener {
        return listener
    }

    // endregion Helpers
}
