package delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import startup.Platform

/** Hands out the one startup step state (Platform); it cannot be replaced. */
class StateDelegate : ReadWriteProperty<Any?, Platform> {
    override fun getValue(thisRef: Any?, property: KProperty<*>) = Platform
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Platform) {}
}
