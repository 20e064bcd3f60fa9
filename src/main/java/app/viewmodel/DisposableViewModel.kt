/*
 * View model that ignores message, warning and error callbacks and keeps one disposer from
 * setDisposer; release disposes it and clears it and the session.
 */
package app.viewmodel

open class DisposableViewModel : app.core.viewmodel.BaseViewModel<Any>(), messages.MessageHandler, app.disposable.Disposable {
    var navigator: permissions.PermissionStrings? = null
        private set

    /**
     * Holder for an instance of our [lifecycle.AppLifecycleManager2] object.
     */
    var session: lifecycle.AppLifecycleManager2? = null
        private set

    var active = false
        private set

    private var disposable: app.disposable.Disposable? = null

    override fun onMessage(s: String?) {
    }

    override fun onWarning(s: String?) {
    }

    override fun onError(s: String?) {
    }

    override fun setDisposer(disposer: app.disposable.Disposable) {
        // A later call replaces the earlier disposer without disposing it.
        disposable = disposer
    }

    override fun release() {
        super.release()
        // Clearing the field after dispose means a repeated release finds null and does not
        // dispose twice.
        disposable?.let {
            it.dispose()
            disposable = null
        }
        session = null
    }
}
