package com.renvolia.framework.adverts.triton

import privizo.AdvertSize
import privizo.AdvertType
import privizo.PlaceholderAdvertProvider

/**
 * Stand-in for the Triton advert provider, which is not in this build: it answers with a placeholder advert (privizo.PlaceholderAdvertProvider).
 */
object TritonProvider : PlaceholderAdvertProvider() {
    enum class AdType : AdvertType { BANNER }

    enum class AdSize(override var x: Int, override var y: Int) : AdvertSize { BANNER(0, 0) }
}
