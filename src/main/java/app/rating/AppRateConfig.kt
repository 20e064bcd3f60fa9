/*
 * Holds the lifecycle manager, target activity, behaviour and providers that drive the rating
 * prompt. One shared default with all fields empty is used until a real config is set.
 */
package app.rating

import lifecycle.AppLifecycleManager2 as LifecycleManager
import rate.BaseRateConfig
import rate.RateBehaviour
import rate.RateProvider

class AppRateConfig(
    override val lifecycleManager: LifecycleManager?,
    override val targetActivity: Class<*>?,
    override val behaviour: RateBehaviour?,
    override val providers: List<RateProvider<*>>
) : BaseRateConfig(lifecycleManager, targetActivity, behaviour, providers) {

    companion object Defaults {
        private val Default = AppRateConfig(
            null,
            null,
            null,
            emptyList()
        )

        fun getDefault() = Default
    }

}
