package app.core.viewmodel

import androidx.lifecycle.ViewModel

abstract class BaseViewModel<Z : BaseViewModel.ViewCallbacks<*>> : ObservableViewModel(

) {
    var target: Z? = null

    /**
     * Listeners are told first; the target is cleared afterwards so onBind cannot reach it after
     * destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        target = null
    }

    override fun onPause() {
        super.onPause()
    }

    fun interface ViewCallbacks<V : ViewModel> {
        fun onBind(viewModel: V)
    }
}
