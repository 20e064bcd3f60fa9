/*
 * Combines the OnDemand channels adapter callback with a type that also accepts disposables.
 */
package app.ui.binding

import app.channels.ODChannelsAdapter
import app.disposable.Disposable as DisposableContainer

interface ODChannelsCallback: ODChannelsAdapter.Callback, DisposableContainer
