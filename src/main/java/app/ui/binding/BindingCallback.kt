package app.ui.binding

import app.disposable.Disposable

/**
 * Handed to a binder that builds adapters, so the view model receives the disposer that releases
 * them (through setDisposer).
 */
interface BindingCallback : Disposable
