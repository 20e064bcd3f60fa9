/*
 * Play-bar callback type with no members beyond Disposable.
 */
package app.ui.binding

import app.disposable.Disposable

interface PlaybarCallbacks : Disposable
