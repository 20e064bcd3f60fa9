/*
 * Combines search feature and search list listeners with a type that also accepts disposables.
 */
package app.ui.binding

import app.disposable.Disposable as DisposableContainer
import app.diff.SearchFeatureListener

interface ScheduleCallback: SearchFeatureListener, app.diff.SearchListCallback, DisposableContainer
