package screen

import app.disposable.Disposable

/**
 * What a screen's parts tell its view model: a disposer to release on detach, a request to go back.
 */
interface ScreenListener {
    fun onDisposerReady(disposer: Disposable)
    fun onBackRequested()
}
