/*
 * Callback contract with one method for each dialog action, primary and secondary.
 */
package app.consent2

interface DialogActionListener {
    fun onPrimaryAction()
    fun onSecondaryAction()
}
