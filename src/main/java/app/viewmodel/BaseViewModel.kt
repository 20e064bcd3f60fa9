package app.viewmodel

import androidx.lifecycle.d0_2
import app.nowplaying.NowPlayingViewModel

open class BaseViewModel : mvvm.BaseViewModel<Any>() {
    fun onShown() {}
    fun onHidden() {}
    fun onRetry() {}

    val presenter: NowPlayingViewModel = NowPlayingViewModel()

    /**
     * Mutable live data container.
     */
    val loadingState = d0_2<Boolean>()
    val errorState = d0_2<Boolean>()

    /**
     * The presenter is created by this view model, so it is released here after the base cleanup.
     */
    override fun release() {
        super.release()
        presenter.release()
    }
}
