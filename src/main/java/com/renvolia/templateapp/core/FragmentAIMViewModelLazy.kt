/*
 * Supplies a fragment's view model from a caller-chosen ViewModelStore and ties its release to the
 * fragment's view lifecycle. The first read of value fetches the model, caches it and registers an
 * observer on viewLifecycleOwner. When that lifecycle is destroyed while the fragment still has a
 * view, the model is released and the cache cleared.
 */
package com.renvolia.templateapp.core

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.core.viewmodel.BaseViewModel as ViewModelBase
import kotlin.reflect.KClass

class FragmentAIMViewModelLazy<VM : ViewModelBase<*>>(
    private val fragment: Fragment,
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory,
    private val extrasProducer: () -> CreationExtras
) : Lazy<VM> {

    private var viewModel: VM? = null

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // When the view is already null, nothing happens: the model is not released and the
            // observer stays registered.
            if (fragment.view != null) {
                viewModel?.release()
                owner.lifecycle.removeObserver(this)
                viewModel = null
            }
        }
    }

    override val value: VM
        get() = (viewModel ?: ViewModelLazy(
            viewModelClass,
            storeProducer,
            factoryProducer,
            extrasProducer
        ).value).also {
            viewModel = it
            // Reading value needs a fragment view, since viewLifecycleOwner throws when there is
            // none.
            fragment.viewLifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        }

    override fun isInitialized(): Boolean = viewModel != null

}
