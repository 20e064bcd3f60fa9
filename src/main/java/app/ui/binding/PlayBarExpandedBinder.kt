/*
 * Shows the expanded play bar card only when show is true. False or null hides it.
 */
package app.ui.binding

import com.renvolia.templateapp.view.view.PlayBarExpandedCard

fun PlayBarExpandedCard.setCardVisible(show: Boolean?) {
    if (show == true) {
        this.show()
    } else {
        hide()
    }
}
