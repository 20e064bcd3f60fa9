/*
 * Throws unless the trimmed Didomi API key is exactly 36 characters long.
 */
package app.consent2

import io.didomi.sdk.DidomiInitializeParameters

internal fun DidomiInitializeParameters.validateApiKey() {
    val trimmedLength = apiKey.trim().length
    if (trimmedLength != 36) {
        throw Exception("Invalid Didomi API key")
    }
}
