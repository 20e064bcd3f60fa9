/*
 * Dump command named bscinfo that prints app details taken from BscManager. The first argument
 * selects one of three subcommands. version and build_type read the info fetched from BscManager's
 * context, while list_plugins walks the plugin manager's list. printUsage lists the same three
 * subcommands.
 */
package dumpapp

import bsc.BscManager
import java.io.PrintStream

internal class BscInfoPlugin() : DumpCommand {

    companion object {
        private const val VERSION_COMMAND = "version"
        private const val BUILD_TYPE_COMMAND = "build_type"
        private const val LIST_PLUGINS_COMMAND = "list_plugins"
    }


    /**
     * Info is fetched only when BscManager has a context; otherwise version prints "null : null"
     * and build_type prints "null". A command matching none of the three prints nothing.
     */
    override fun execute(command: String, argsHelper: ArgsHelper2, writer: PrintStream) {
        with(BscManager) {
            val info = context?.let { getInfo(it) }
            when (command) {
                VERSION_COMMAND -> {
                    writer.println("${info?.versionName} : ${info?.versionCode}")
                }
                BUILD_TYPE_COMMAND -> {
                    writer.println("${info?.buildType}")
                }
                LIST_PLUGINS_COMMAND -> {
                    val plugins = pluginManager.plugins
                    // An empty list gets a message naming this plugin rather than no output.
                    if (plugins.isEmpty()) {
                        writer.println(
                            "There are no plugins available for this app other than this one ($name)"
                        )
                    } else {
                        for (plugin in plugins) {
                            writer.println(plugin.name)
                        }
                    }
                }
            }
        }
    }

    /**
     * Prints a general usage line, then one line for each subcommand constant, all prefixed with
     * "dumpapp bscinfo".
     */
    override fun printUsage(writer: PrintStream) {
        val commandLine = "dumpapp $name"
        val usagePrefix = "Usage: $commandLine "
        writer.println(usagePrefix + "<command> [command-options]")
        writer.print(usagePrefix + VERSION_COMMAND)
        writer.println()
        writer.print(usagePrefix + BUILD_TYPE_COMMAND)
        writer.println()
        writer.print(usagePrefix + LIST_PLUGINS_COMMAND)
        writer.println()
    }

    override val name: String = "bscinfo"
}
