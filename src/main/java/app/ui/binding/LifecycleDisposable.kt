/*
 * A Disposable type that the feature tab binder registers its cleanup on through addDisposable.
 */
package app.ui.binding

import app.disposable.Disposable

interface LifecycleDisposable : Disposable
