// Stand-in for the AdsWizz SDK's process state model (the SDK is not served): whether a process of
// the app is in the foreground.
package com.ad.core.multiprocess

import kotlinx.coroutines.flow.StateFlow

interface ProcessIpcModelInterface {
    val isInForeground: Boolean
    val state: StateFlow<Boolean>
    fun initialize()
    fun cleanup()
}
