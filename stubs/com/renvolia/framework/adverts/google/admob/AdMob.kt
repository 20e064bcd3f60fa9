// Stand-in for the AdMob adverts wrapper (ads are not in this build; play-services-ads is not
// served): initialize() only records that AdMob was asked to start.
package com.renvolia.framework.adverts.google.admob

import logging.Logger

object AdMob {
    var isInitialized = false
        private set

    fun initialize() {
        Logger.info(this, "AdMob is not in this build; no adverts are loaded")
        isInitialized = true
    }
}
