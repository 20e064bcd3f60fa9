/*
 * Binding setters for LiveIndicator: a Boolean starts or stops its animation, and a colour string
 * is parsed and applied; a null value leaves it unchanged.
 */
package app.ui.binding

import com.renvolia.templateapp.view.view.LiveIndicator
import app.framework.extensions.parseColorInt as parseColor

fun LiveIndicator.bindRunningState(isRunning: Boolean?) {
    if (isRunning == null) return

    if (isRunning) {
        start()
    } else {
        stop()
    }
}

fun LiveIndicator.bindAnimationColor(colorString: String?) {
    if (colorString == null) return

    setAnimationColor(colorString.parseColor())
}
