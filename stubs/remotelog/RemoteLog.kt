// Stand-in for the remote log client (not rebuilt): hands back the sink lines are sent to.
package remotelog

import remote.RemoteLogging

fun remoteLog(sink: RemoteLogging): RemoteLogging = sink
