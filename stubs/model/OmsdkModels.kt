// Stand-in for the Open Measurement types of the AdsWizz SDK's OM plugin (neither is served): what
// an OM ad session is made with.
package model

enum class CreativeType { VIDEO, AUDIO }

enum class ImpressionType { BEGIN_TO_RENDER }

enum class FriendlyObstructionType { VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER }

class VerificationScriptResource(val vendorKey: String?, val url: String, val params: String? = null)
