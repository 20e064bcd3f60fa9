package app.core.viewmodel

abstract class BaseViewModel<Z> : ObservableViewModel(

) {
    var target: Z? = null

    // The attached view under the other names callers read it by.
    val view: Z? get() = target
    val viewCallbacks: Z? get() = target
    val callbacks: Z? get() = target
    val currentView: Z? get() = target

    fun setView(view: Z?) { target = view }
    fun setViewCallbacks(view: Z?) { target = view }
    fun setCallbacks(view: Z?) { target = view }
    fun setListener(view: Z?) { target = view }
    fun setParent(view: Z?) { target = view }
    fun attachView(view: Z?) { target = view }
    fun registerViewInterface(view: Z?) { target = view }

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

    /**
     * Drops the view; subclasses release what they hold on top.
     */
    open fun release() {
        target = null
    }

    open fun cleanUp() {}
    open fun onDetached() {}
    open fun onDetach() {}

    interface ViewCallbacks<V> {
        fun bindViewModel(vm: V) {}
        fun onBind(viewModel: V) = bindViewModel(viewModel)
    }
}
