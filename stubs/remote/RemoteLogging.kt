// Stand-in for the remote log service (not rebuilt; there is no log host here): the sink keeps the
// lines it is sent, in order, for whoever reads them.
package remote

object RemoteLogging {
    private val kept = mutableListOf<String>()

    val lines: List<String> get() = synchronized(kept) { kept.toList() }

    fun log(line: String) {
        synchronized(kept) { kept += line }
    }
}
