/*
 * One callback type that handles drawer events and accepts dispose listeners.
 */
package app.ui.binding

import app.disposable.Disposable
import drawer.DrawerListener

interface DrawerCallbacks : DrawerListener, Disposable
