/*
 * Base view model that forwards presenter LiveData to View2 callbacks: hasNext drives showLoading,
 * hasPrevious drives showError, and serviceHolder.emptyState drives showEmpty.
 */
package app.viewmodel

import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import app.nowplaying.NowPlayingViewModel

/**
 * Hybrid manager: Supports both interface-based commands and live-data binding.
 */
open class BoundViewModel : app.core.viewmodel.BaseViewModel<BoundViewModel.View2>() {
    fun onShown() {}
    fun onHidden() {}

    val presenter: NowPlayingViewModel = NowPlayingViewModel()

    /**
     * Mutable live data container.
     */
    val loadingState = MutableLiveData<Boolean>()
    val errorState = MutableLiveData<Boolean>()

    /**
     * A null value is passed on as false, and an update that arrives while no view callbacks are
     * set is dropped.
     */
    private val loadingObserver = object : Observer<Boolean?> {
        override fun onChanged(t: Boolean?) {
            getViewCallbacks()?.showLoading(t ?: false)
        }
    }

    private val errorObserver = object : Observer<Boolean?> {
        override fun onChanged(t: Boolean?) {
            getViewCallbacks()?.showError(t ?: false)
        }
    }

    private val retryObserver = object : Observer<Boolean?> {
        override fun onChanged(t: Boolean?) {
            getViewCallbacks()?.showEmpty(t ?: false)
        }
    }

    /**
     * observeForever is not tied to any lifecycle, so these observers stay attached until release
     * removes them.
     */
    init {
        presenter.hasNext.observeForever(loadingObserver)
        presenter.hasPrevious.observeForever(errorObserver)
        presenter.serviceHolder.emptyState.observeForever(retryObserver)
    }

    override fun release() {
        super.release()
        // The observers are detached before the presenter is released, so the presenter's teardown
        // cannot reach the view callbacks.
        presenter.hasNext.removeObserver(loadingObserver)
        presenter.hasPrevious.removeObserver(errorObserver)
        presenter.serviceHolder.emptyState.removeObserver(retryObserver)
        presenter.release()
    }

    /**
     * Declared as callbacks for the app.viewmodel BaseViewModel, not for this class.
     */
    interface View2 : app.core.viewmodel.BaseViewModel.ViewCallbacks<BaseViewModel> {
        fun showLoading(loading: Boolean);
        fun showError(error: Boolean);
        fun showEmpty(empty: Boolean);
    }
}
