package app.disposable

/**
 * Something a binder or view model releases when it is done with it. Callback types that extend
 * it also take the disposables their binders make: addDisposable hands one to whichever hook the
 * implementation overrides.
 */
interface Disposable {
    fun dispose() {}

    fun setDisposer(disposer: Disposable) {}
    fun setDisposable(disposer: Disposable) {}
    fun onDisposable(disposer: Disposable) {}
    fun onDisposer(disposer: Disposable) {}
    fun onBind(disposer: Disposable) {}
    fun bindDisposable(disposer: Disposable) {}

    fun addDisposable(disposable: Disposable) {
        setDisposer(disposable)
        setDisposable(disposable)
        onDisposable(disposable)
        onDisposer(disposable)
        onBind(disposable)
        bindDisposable(disposable)
    }

    fun addDisposeListener(listener: Disposable) = addDisposable(listener)
}
