package com.renvolia.framework.adverts.google.admanager

import privizo.AdvertSize
import privizo.AdvertType
import privizo.PlaceholderAdvertProvider

/**
 * Stand-in for the advert SDK's provider, which is not in this build: it answers with a placeholder advert (privizo.PlaceholderAdvertProvider).
 */
object AdManagerProvider : PlaceholderAdvertProvider() {
    enum class AdType : AdvertType { BANNER }

    enum class AdSize(override val x: Int, override val y: Int) : AdvertSize { BANNER(320, 50), LARGE_BANNER(320, 100), MEDIUM_RECTANGLE(300, 250) }

    class CustomParam(val key: String, val value: String)

    // The names the list adverts (MPUAdvertVM) use.
    enum class AdFormat : AdvertType { BANNER }

    enum class BannerSize(override val x: Int, override val y: Int) : AdvertSize { BANNER(320, 50), MEDIUM_RECTANGLE(300, 250), LARGE_BANNER(320, 100) }

    class TargetingParam(val key: String, val value: String)
}
