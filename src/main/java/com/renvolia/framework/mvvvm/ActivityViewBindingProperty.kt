package com.renvolia.framework.mvvvm

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** An activity's data binding: on first use it sets the layout as the content view, with the activity as lifecycle owner. */
class ActivityViewBindingProperty<T : ViewDataBinding>(private val layoutId: Int) : ReadOnlyProperty<Activity, T> {
    private var binding: T? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): T =
        binding ?: DataBindingUtil.setContentView<T>(thisRef, layoutId).also {
            (thisRef as? AppCompatActivity)?.let { owner -> it.lifecycleOwner = owner }
            binding = it
        }
}
