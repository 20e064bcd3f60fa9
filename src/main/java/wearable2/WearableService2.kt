/*
 * A Binder that acts as both controller and transport callback, so a service can return it from
 * onBind. Subclasses receive their config through setConfig.
 */
package wearable2

import android.os.Binder

abstract class WearableService2<WConfig : WearableConfig>
    : Binder(), WearableController,
    WearableClientCallback {
    abstract fun setConfig(config: WConfig)
}
