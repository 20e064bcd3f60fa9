/*
 * Callback type with no members of its own beyond Disposable.
 */
package app.ui.binding

import app.disposable.Disposable

interface VeltaRioCallbacks : Disposable
