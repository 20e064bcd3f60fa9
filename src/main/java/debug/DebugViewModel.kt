/*
 * Holds an optional DebugSettings, mirrors its enabled flag into debugEnabled and forwards start
 * and stop requests to it; until setDebugSettings runs, both calls do nothing. Setting it also
 * notifies the view through onViewModelAttached.
 */
package debug

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import devtools.DebugSettings

class DebugViewModel : BaseViewModel<DebugViewModel.DebugListener>() {
    interface DebugListener : BaseViewModel.ViewCallbacks<DebugViewModel> {
        fun onDebugRequested()
    }

    private var debugSettings: DebugSettings? = null
    val debugEnabled = MutableLiveData<Boolean>()

    fun setDebugSettings(debug: DebugSettings) {
        this.debugSettings = debug
        debugEnabled.value = debug.isEnabled()
        viewCallbacks?.onViewModelAttached(this)
    }

    fun startDebugging() {
        debugSettings?.start()
    }

    fun stopDebugging() {
        debugSettings?.stop()
    }

    fun notifyDebugListener() {
        viewCallbacks?.onDebugRequested()
    }
}
