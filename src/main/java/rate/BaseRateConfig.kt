package rate

import lifecycle.AppLifecycleManager2 as LifecycleManager

/**
 * The rating prompt's setup: the lifecycle it follows, the activity it waits for, its behaviour and
 * the providers it asks in order.
 */
abstract class BaseRateConfig(
    open val lifecycleManager: LifecycleManager?,
    open val targetActivity: Class<*>?,
    open val behaviour: RateBehaviour?,
    open val providers: List<RateProvider<*>>
)
