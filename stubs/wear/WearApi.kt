// Stand-in for the AdsWizz SDK's watch messaging (the SDK is not served): a messenger per app
// that sends parcels to a watch through Play services' message client (its stand-in reaches no
// watch, so no message comes back to its listeners).
package wear

import android.content.Context
import android.os.Parcelable
import com.ad.core.utils.common.ParcelableUtils
import com.google.android.gms.wearable.Wearable
import java.util.concurrent.CopyOnWriteArrayList

class WearMessage(val path: String, val data: ByteArray)

class WearMessenger(private val context: Context) {
    interface OnMessageListener {
        fun onMessage(messageEvent: WearMessage)
    }

    private val listeners = CopyOnWriteArrayList<OnMessageListener>()

    fun addListener(listener: OnMessageListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: OnMessageListener) {
        listeners.remove(listener)
    }

    /** Sends to the given watch, or to any (null node). */
    fun sendMessage(path: String, nodeId: String?, message: Parcelable): Boolean =
        Wearable.getMessageClient(context).sendMessage(nodeId, path, ParcelableUtils.marshall(message))
}

object WearApi {
    private var messenger: WearMessenger? = null

    @Synchronized
    fun getMessenger(context: Context): WearMessenger =
        messenger ?: WearMessenger(context.applicationContext).also { messenger = it }
}
