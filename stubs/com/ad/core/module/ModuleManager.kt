// Stand-in for the AdsWizz SDK's module manager (the SDK is not served): the modules in use.
package com.ad.core.module

object ModuleManager {
    val modules = mutableListOf<Any>()

    fun add(module: Any) {
        if (module !in modules) modules += module
    }

    fun removeAll() = modules.clear()
}
