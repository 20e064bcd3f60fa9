/*
 * A single completion hook with no arguments, for whoever implements it.
 */
package app.ui.record

interface RecordCallback {
    fun onComplete()
}
