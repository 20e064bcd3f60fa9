/*
 * A view model whose notifyListener hands itself to the attached receiver through onBind, which
 * ends in bindViewModel.
 */
package app.ui.bridge

import app.core.viewmodel.BaseViewModel

class ViewModelBridge : BaseViewModel<ViewModelBridge.ViewModelReceiver>() {
    fun notifyListener() {
        target?.onBind(viewModel = this)
    }

    interface ViewModelReceiver : BaseViewModel.ViewCallbacks<ViewModelBridge>
}
