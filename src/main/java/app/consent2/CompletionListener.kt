/*
 * Listener interface with a single no-argument callback, onCompleted, that returns nothing.
 */
package app.consent2

interface CompletionListener {
    fun onCompleted()
}
