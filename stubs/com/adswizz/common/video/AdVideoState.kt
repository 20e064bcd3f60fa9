// Stand-in for the AdsWizz SDK's video ad view states (the SDK is not served).
package com.adswizz.common.video

enum class AdVideoState { MINIMIZED, COLLAPSED, NORMAL, EXPANDED, FULLSCREEN }
