package dumpapp

/**
 * Reads a dump command's arguments one at a time.
 */
interface ArgsHelper2 {
    fun nextArg(): String?
}
