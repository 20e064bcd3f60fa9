/*
 * Combines the VeltaRioListener callbacks with Disposable into one listener type.
 */
package app.ui.binding

import app.dranovik.VeltaRioListener
import app.disposable.Disposable

interface ExpandableListener : VeltaRioListener, Disposable
