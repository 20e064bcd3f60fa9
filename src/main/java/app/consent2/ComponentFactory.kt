/*
 * Chooses the consent UI state by device type, with a TV-specific state on TV and a notice manager
 * built from the app configuration elsewhere, and returns the shared consent state singleton.
 */
package app.consent2

open class ComponentFactory {

    open fun createStorage(
        contextHelper: ContextHelper,
        configurationRepository: ConfigurationRepository,
    ): ConsentUiState {
        return if (contextHelper.isTv) {
            TvConsentUiState()
        } else {
            ConsentNoticeManager(configurationRepository.getAppConfiguration())
        }
    }

    open fun getDefaultStore(): ConsentState {
        return ConsentState.getInstance()
    }
}
