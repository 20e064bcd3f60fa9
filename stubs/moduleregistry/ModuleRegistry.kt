// Stand-in for the AdsWizz SDK's module registry (the SDK is not served): the companion-ad module
// and its options.
package moduleregistry

import com.ad.core.companion.AdCompanionOptions

object ModuleRegistry {
    class CompanionApi {
        var options: AdCompanionOptions = AdCompanionOptions()
            private set

        fun setOptions(options: AdCompanionOptions) {
            this.options = options
        }
    }

    class CompanionModule {
        val api = CompanionApi()
        fun cleanup() = api.setOptions(AdCompanionOptions())
    }

    val companionModule = CompanionModule()
}
