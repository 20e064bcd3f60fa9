// Stand-in for the consent SDK's object graph (io.didomi.sdk:android, not served here): what
// Didomi.getInstance().component.inject(...) gives the screens of app/consent2, from the objects
// Didomi built at initialize.
package io.didomi.sdk

import app.consent2.Client
import app.consent2.ContextHelper
import app.consent2.ThemeProvider
import app.consent2.UserInfoDialogFragment

class DidomiComponent internal constructor(private val didomi: Didomi) {

    internal fun inject(fragment: UserInfoDialogFragment) {
        val context = fragment.requireContext()
        fragment.themeProvider = ThemeProvider(context)
        fragment.model = Client(
            didomi.configurationRepository, didomi.consentManager, ContextHelper(context), didomi.translations, didomi.analytics
        )
    }
}
