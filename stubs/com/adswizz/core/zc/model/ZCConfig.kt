// Stand-in for the AdsWizz SDK's zone configuration (the SDK is not served): each module's config by its id.
package com.adswizz.core.zc.model

class ZCConfig(val modules: Map<String, Any> = emptyMap())
