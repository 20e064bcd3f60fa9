/*
 * Combines the station switcher adapter callback with a type that also accepts disposables.
 */
package app.ui.binding

import app.disposable.Disposable as DisposableContainer
import app.stations.StationSwitcherAdapter

interface StationSwitcherCallback: StationSwitcherAdapter.Callback, DisposableContainer
