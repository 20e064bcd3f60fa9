// Stand-in for the AdsWizz SDK's core module holder (the SDK is not served): the module's state is
// the ads it holds, cleared with the SDK.
package moduleholder

object ModuleHolder {
    class Module {
        val ads = mutableListOf<Any>()
        fun clear() = ads.clear()
    }

    val module = Module()
}
