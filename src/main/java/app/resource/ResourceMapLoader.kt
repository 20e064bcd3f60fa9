/*
 * Loads the bundled resource map from a raw JSON resource into resourceMap using Gson. init must
 * be called with a context before the map or context is used, and a parse error leaves the map
 * unset.
 */
package app.resource

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.renvolia.templateapp.R
import com.google.gson.reflect.TypeToken
import com.renvolia.framework.base.resource.AIMBundledResourceDescriptor
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import logging.Logger
import resources.ResourceLoader

object ResourceMapLoader: ResourceLoader<ResourceConfig>() {

    private var config = ResourceConfig.getInstance()

    fun init(context: Context) {
        Logger.debug(this, "init")
        this.context = WeakReference(context)

        try {
            // Only Gson parse errors are caught, so a missing raw resource throws out of init.
            val inputStream = context.resources.openRawResource(R.raw.resource_map)
            val br = BufferedReader(InputStreamReader(inputStream))
            // use closes the reader even if parsing throws.
            resourceMap = br.use { Gson().fromJson<HashMap<String, AIMBundledResourceDescriptor?>>(it, ResourceMapTypeToken().type) }
        } catch (e: JsonParseException) {
            Logger.error(this, e, "There was a problem loading the resource map")
        }
    }

    lateinit var context: WeakReference<Context>

    override var resourceMap: HashMap<String, AIMBundledResourceDescriptor?>? = null
        private set

    /**
     * The subclass keeps the generic map type at runtime so Gson can build it despite erasure.
     */
    private class ResourceMapTypeToken: TypeToken<HashMap<String, AIMBundledResourceDescriptor?>>()
}
