/*
 * Supplies an activity's view model through the standard ViewModelLazy and caches it until the
 * activity is destroyed. The first read of value fetches from the activity's ViewModelStore and
 * registers a lifecycle observer. On destroy the observer calls release only during a
 * configuration change, then drops the cache so the next read fetches again.
 */
package com.renvolia.templateapp.core

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.core.viewmodel.BaseViewModel as ViewModelBase
import kotlin.reflect.KClass

class ActivityAIMViewModelLazy<VM : ViewModelBase<*>>(
    private val activity: AppCompatActivity,
    private val viewModelClass: KClass<VM>,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {

    private var viewModel: VM? = null

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // Release happens only when the activity is being recreated; on any destroy the
            // observer is removed and the cache cleared.
            if (activity.isChangingConfigurations) viewModel?.release()
            owner.lifecycle.removeObserver(this)
            viewModel = null
        }
    }

    override val value: VM
        get() = (viewModel ?: ViewModelLazy(
            viewModelClass,
            { activity.viewModelStore },
            factoryProducer,
            { extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras }
        ).value).also {
            viewModel = it
            activity.lifecycle.addObserver(lifecycleObserver)
        }

    override fun isInitialized(): Boolean = viewModel != null

}
