// Stand-in for Stetho's dumpapp plugin types (Stetho is not served by the registry): a plugin is
// named and dumps to the context's stdout; the host that runs `dumpapp` is the app's debug start
// (bsc.BscManager), which keeps the registered plugins.
package com.facebook.stetho.dumpapp

import java.io.PrintStream

interface DumperPlugin {
    fun getName(): String
    fun dump(dumpContext: DumperContext)
}

/** One dumpapp run: its arguments and the stream its output goes to. */
class DumperContext(val argsAsList: List<String>, val stdout: PrintStream)

object ArgsHelper {
    /** The next argument, or [defaultValue] when there is none left. */
    fun nextOptionalArg(argsIterator: Iterator<String>, defaultValue: String?): String? =
        if (argsIterator.hasNext()) argsIterator.next() else defaultValue
}
