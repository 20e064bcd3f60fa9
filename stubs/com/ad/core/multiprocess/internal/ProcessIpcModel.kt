// Stand-in for the AdsWizz SDK's playback-process model (the SDK is not served): the app plays in
// its own process, whose foreground state ProcessLifecycleOwner gives.
package com.ad.core.multiprocess.internal

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.ad.core.multiprocess.ProcessIpcModelInterface
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class ProcessIpcModel : ProcessIpcModelInterface, DefaultLifecycleObserver {
    private val flow = MutableStateFlow(false)
    private val main = Handler(Looper.getMainLooper())
    override val state: StateFlow<Boolean> get() = flow
    override val isInForeground: Boolean get() = flow.value

    override fun initialize() {
        main.post { ProcessLifecycleOwner.get().lifecycle.addObserver(this) }
    }

    override fun cleanup() {
        main.post { ProcessLifecycleOwner.get().lifecycle.removeObserver(this) }
    }

    override fun onStart(owner: LifecycleOwner) {
        flow.value = true
    }

    override fun onStop(owner: LifecycleOwner) {
        flow.value = false
    }
}
