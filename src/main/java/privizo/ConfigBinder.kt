/*
 * Android Binder subclass whose implementers accept a ProviderListConfig subtype through
 * setConfig.
 */
package privizo

import android.os.Binder

abstract class ConfigBinder<AMConfig : ProviderListConfig> : Binder() {
    abstract fun setConfig(config: AMConfig)
}
