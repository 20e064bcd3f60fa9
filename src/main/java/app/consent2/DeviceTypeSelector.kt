/*
 * Picks the TV strategy when built for Android TV, otherwise the mobile strategy.
 */
package app.consent2

class DeviceTypeSelector(private val isAndroidTV: Boolean) {
    fun createStrategy(): DeviceStrategy {
        return if (isAndroidTV) {
            TvDeviceStrategy()
        } else {
            MobileDeviceStrategy()
        }
    }
}
