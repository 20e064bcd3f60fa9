/*
 * Adapts a DumpCommand to Stetho's DumperPlugin: the first dumpapp argument becomes the command,
 * and with no arguments it prints usage instead. Any remaining arguments reach the command through
 * a helper over the same iterator.
 */
package dumpapp

import com.facebook.stetho.dumpapp.ArgsHelper
import com.facebook.stetho.dumpapp.DumperContext
import com.facebook.stetho.dumpapp.DumperPlugin

internal class DumperPluginAdapter(private val plugin: DumpCommand) : DumperPlugin {
    override fun dump(dumpContext: DumperContext) {
        val writer = dumpContext.stdout
        val iterator = dumpContext.argsAsList.iterator()
        val args = IteratorArgsHelper(iterator)

        val command = args.nextArg()
        if (command == null) {
            plugin.printUsage(writer)
        } else {
            plugin.execute(command, args, writer)
        }
        lastArgs = args
    }

    override fun getName(): String = plugin.name

    /**
     * Shares the iterator with dump, so after the command is taken, nextArg returns the following
     * arguments and null once they run out.
     */
    class IteratorArgsHelper(private val argsIterator: Iterator<String>) : ArgsHelper2 {
        override fun nextArg(): String? = ArgsHelper.nextOptionalArg(argsIterator, null)
    }

    private var lastArgs: IteratorArgsHelper? = null
}
