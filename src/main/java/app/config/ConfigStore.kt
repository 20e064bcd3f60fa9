/*
 * Singleton binder holding the last AppConfig set, starting from the shared default.
 */
package app.config

import privizo.ConfigBinder

object ConfigStore : ConfigBinder<AppConfig>() {
    private var config: AppConfig = AppConfig.getDefaultConfig()

    override fun setConfig(config: AppConfig) {
        this.config = config
    }
}
