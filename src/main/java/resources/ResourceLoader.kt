package resources

import com.renvolia.framework.base.resource.AIMBundledResourceDescriptor

/**
 * Gives the copies of resources bundled with the app, by key.
 */
abstract class ResourceLoader<T : BaseResourceConfig> {
    abstract val resourceMap: HashMap<String, AIMBundledResourceDescriptor?>?
}

/**
 * Settings of a [ResourceLoader].
 */
open class BaseResourceConfig
