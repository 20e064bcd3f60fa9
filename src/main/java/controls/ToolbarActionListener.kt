package controls

import app.disposable.Disposable

/**
 * The toolbar's actions as its binding reports them: the binding's disposer once made, and the back button.
 */
interface ToolbarActionListener {
    fun onDisposerCreated(disposer: Disposable)
    fun onBackClicked()
}
