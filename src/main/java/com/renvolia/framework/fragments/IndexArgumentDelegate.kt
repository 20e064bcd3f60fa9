package com.renvolia.framework.fragments

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/*
 * here we have argument delegate because
 * Fragment properties backed by newInstance setup
 * will not restored when re-created, unless they are backed by arguments
 */
class IndexArgumentDelegate(private val fragment: Fragment) : ReadWriteProperty<Fragment, Int> {

        override fun getValue(thisRef: Fragment, property: KProperty<*>): Int {
              // Creating an empty Bundle first means requireArguments below cannot throw.
              if (fragment.arguments == null) {
                    fragment.arguments = Bundle()
              }
              val args = fragment.requireArguments()
              // The property name is the key. The cast throws if the value was never set.
              return args.get(property.name) as Int
        }

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: Int) {
              if (fragment.arguments == null) {
                    fragment.arguments = Bundle()
              }
              val args = fragment.requireArguments()
              val key = property.name
              // putAll adds this key to the shared Bundle and keeps the other delegate's key.
              args.putAll(bundleOf(key to value))
        }

}
