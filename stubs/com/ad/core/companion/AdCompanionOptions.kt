// Stand-in for the AdsWizz SDK's companion-ad options (the SDK is not served).
package com.ad.core.companion

class AdCompanionOptions(val extensionDisplayTime: Long = 0L)
