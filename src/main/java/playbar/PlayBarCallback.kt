package playbar

/**
 * Told when a play bar is set up and whenever its state changes.
 */
interface PlayBarCallback {
    fun onPlayBarCreated(playBar: PlayBar)

    fun onStateChanged(state: PlayBarState) {
    }

    /** The play bar's state subscription, to be disposed with its owner. */
    fun onStateDisposable(disposer: app.disposable.Disposable) {
    }
}
