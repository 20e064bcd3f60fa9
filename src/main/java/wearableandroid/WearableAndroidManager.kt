/*
 * Holds the context given to init and, for each capability name, the ids of the nodes last
 * reported for it; nodesFor returns an empty set for a name never reported.
 */
package wearableandroid

import android.content.Context
import com.google.android.gms.wearable.CapabilityInfo
import java.util.concurrent.ConcurrentHashMap

/** Started by WearableAndroidInitializer: keeps the nodes that offer each wearable capability. */
object WearableAndroidManager {
    var context: Context? = null
        private set
    private val capabilities = ConcurrentHashMap<String, Set<String>>()

    fun init(context: Context) {
        this.context = context
    }

    fun updateCapability(capabilityInfo: CapabilityInfo) {
        // Replaces the capability's earlier node set rather than merging into it.
        capabilities[capabilityInfo.name] = capabilityInfo.nodes.map { it.id }.toSet()
    }

    fun nodesFor(capability: String): Set<String> = capabilities[capability] ?: emptySet()
}
