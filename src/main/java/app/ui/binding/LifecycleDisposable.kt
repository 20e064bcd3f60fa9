package app.ui.binding

import disposal.Disposable

/**
 * A Disposable type used as the disposal hook for feature tabs.
 */
interface LifecycleDisposable : Disposable
