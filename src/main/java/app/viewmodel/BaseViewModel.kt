/*
 * Base view model with no-op visibility and retry hooks, loading and error LiveData flags, and a
 * NowPlayingViewModel presenter that release frees after the base release.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import app.nowplaying.NowPlayingViewModel

open class BaseViewModel : app.core.viewmodel.BaseViewModel<Any>() {
    fun onShown() {}
    fun onHidden() {}
    fun onRetry() {}

    val presenter: NowPlayingViewModel = NowPlayingViewModel()

    /**
     * Mutable live data container.
     */
    val loadingState = MutableLiveData<Boolean>()
    val errorState = MutableLiveData<Boolean>()

    override fun release() {
        super.release()
        presenter.release()
    }
}
