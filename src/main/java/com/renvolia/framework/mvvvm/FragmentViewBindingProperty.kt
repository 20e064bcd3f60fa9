package com.renvolia.framework.mvvvm

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** A fragment's data binding, bound to its view on first use and kept while that view lives. */
class FragmentViewBindingProperty<T : ViewDataBinding> : ReadOnlyProperty<Fragment, T> {
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val view = thisRef.requireView()
        return DataBindingUtil.getBinding(view) ?: DataBindingUtil.bind<T>(view)!!
    }
}
