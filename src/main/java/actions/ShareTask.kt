package actions

/**
 * Text to share, with what to do once it is shared (such as tracking the share).
 */
class ShareTask(val text: String, val onShared: (() -> Unit)? = null)
