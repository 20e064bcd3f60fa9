/*
 * Builds a ConfigurationRepository from the given helpers and parameters and calls load with the
 * context before returning it; the class and method are open so creation can be overridden.
 */
package app.consent2

import android.content.Context
import io.didomi.sdk.DidomiInitializeParameters

internal open class ConsentViewFactory {

    open fun createLoader(
        context: Context,
        contextHelper: ContextHelper,
        parameters: DidomiInitializeParameters,
        remoteFilesHelper: RemoteFilesHelper
    ): ConfigurationRepository {
        return ConfigurationRepository(remoteFilesHelper, contextHelper, parameters)
            .apply { load(context) }
    }
}
