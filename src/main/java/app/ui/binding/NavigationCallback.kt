/*
 * Combines a navigation listener with a type that also accepts disposables.
 */
package app.ui.binding

import app.disposable.Disposable as DisposableContainer
import app.navigation.NavigationListener

interface NavigationCallback: NavigationListener, DisposableContainer
