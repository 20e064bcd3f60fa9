package dumpapp

import java.io.PrintStream

/**
 * The adapter uses name as the dumper plugin name, calls execute with the first argument, or
 * printUsage when none.
 */
interface DumpCommand {
    /**
     * The name of this command. Use to identify how to run this command.
     *
     */
    val name: String

    /**
     * Runs the given command.
     *
     * @param command The executed command
     * @param argsHelper Helper object for execution
     * @param writer The writer to use for the command's results.
     */
    fun execute(command: String, argsHelper: ArgsHelper2, writer: PrintStream)

    /**
     * Prints the usage help for this command.
     *
     * @param writer The writer to use to print any help for the plugin.
     */
    fun printUsage(writer: PrintStream)
}
