package cmp

/**
 * What the startup route sees of the consent management platform (CMP): whether its notice has
 * to be shown, and the user's answer once it has been.
 */
interface CmpRepository {
    /** True while the CMP is on and the user still has to give an answer. */
    val isCmpShowing: Boolean

    /** Registers the callback for the answer; granted is false when the user declines. */
    fun onResult(callback: (granted: Boolean) -> Unit)

    /** Shows the CMP's notice over the current activity. */
    fun load()
}
