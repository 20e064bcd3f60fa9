package rate

/**
 * Base of the app's rating prompt, set up by a config of type C.
 */
abstract class BaseRatePrompt<C : BaseRateConfig>
