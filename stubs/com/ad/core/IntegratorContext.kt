// Stand-in for the AdsWizz SDK's integrator context (the SDK is not served): who integrates the SDK.
package com.ad.core

class IntegratorContext(val name: String = "")
