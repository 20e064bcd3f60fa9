package com.renvolia.framework.base.resource

/**
 * One entry of the app's resource map: the raw resource holding a bundled copy of a feed.
 */
class AIMBundledResourceDescriptor {
    var resourceName: String? = null
}
