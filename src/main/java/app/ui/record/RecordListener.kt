/*
 * Declares the same single onComplete member as RecordCallback, but as a separate type.
 */
package app.ui.record

interface RecordListener {
    fun onComplete()
}
