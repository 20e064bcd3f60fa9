package com.renvolia.templateapp.core.cmp

import cmp.CmpRepository
import com.renvolia.templateapp.core.startup.Startup

/**
 * The CMP repository as startup sets it up: configured from the startup feed's CMP entry, and
 * ready once the CMP has started (at once when the feed leaves it off).
 */
interface TACMPRepo : CmpRepository {
    fun setConfig(config: Startup.CMP?)
    fun isEnabled(): Boolean
    fun onReady(callback: () -> Unit)
}
