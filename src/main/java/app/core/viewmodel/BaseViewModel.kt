package app.core.viewmodel

abstract class BaseViewModel<Z> : ObservableViewModel(

) {
    var target: Z? = null

    // The attached view under the other names callers read it by: as properties, getters and
    // plain functions (the properties' JVM names keep them apart from the functions).
    var view: Z?
        @JvmName("viewProperty") get() = target
        @JvmName("viewProperty") set(value) { target = value }
    var callbacks: Z?
        @JvmName("callbacksProperty") get() = target
        @JvmName("callbacksProperty") set(value) { target = value }
    val viewCallbacks: Z? @JvmName("viewCallbacksProperty") get() = target
    val currentView: Z? @JvmName("currentViewProperty") get() = target

    fun getView(): Z? = target
    fun getCallbacks(): Z? = target
    fun getViewCallbacks(): Z? = target
    fun view(): Z? = target
    fun viewCallbacks(): Z? = target
    fun currentView(): Z? = target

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
    open fun onCreated() {}

    /** Ends the view model for good: it lets go of its view and what it holds. */
    open fun destroy() = release()
    open fun start() {}
    open fun onDetached() {}
    open fun onDetach() {}

    /**
     * The view side. The view model hands itself over under any of these names; they all come to
     * bindViewModel.
     */
    interface ViewCallbacks<V> {
        fun bindViewModel(vm: V) {}
        fun onBind(viewModel: V) = bindViewModel(viewModel)
        fun onBound(vm: V) = bindViewModel(vm)
        fun bind(vm: V) = bindViewModel(vm)
        fun attach(vm: V) = bindViewModel(vm)
        fun onAttached(vm: V) = bindViewModel(vm)
        fun onViewAttached(vm: V) = bindViewModel(vm)
        fun onViewModelAttached(vm: V) = bindViewModel(vm)
        fun onViewModelReady(vm: V) = bindViewModel(vm)
    }
}
