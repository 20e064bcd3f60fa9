// Stand-in for the AdsWizz SDK's detector events (the SDK is not served).
package event

enum class DetectorEvent { DETECTED, ERROR }
