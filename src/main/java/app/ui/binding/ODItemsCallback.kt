/*
 * Combines the OnDemand items adapter callback with a type that also accepts disposables.
 */
package app.ui.binding

import app.disposable.Disposable as DisposableContainer
import app.ondemand.OnDemandAdapter

interface ODItemsCallback: OnDemandAdapter.Callback, DisposableContainer
