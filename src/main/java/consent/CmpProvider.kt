package consent

/**
 * A consent management platform (CMP) as the app sees it: whether it has started.
 */
interface CmpProvider {
    enum class State { NOT_INITIALISED, INITIALISED }

    fun status(): State
}
