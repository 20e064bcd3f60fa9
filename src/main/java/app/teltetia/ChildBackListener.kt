/*
 * Lets a parent fragment gate TelteTiaFragment.isReadyToPlay; the default always allows it.
 */
package app.teltetia

interface ChildBackListener {
    fun allowBack(fragment: TelteTiaFragment): Boolean = true
}
