/*
 * Forwards every lifecycle event, together with this observer and the source owner, to a stored
 * callback.
 */
package com.renvolia.framework.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class ReferenceHoldingLifecycleObserver : LifecycleEventObserver {

    /**
     * This must be set before the first event, or reading it throws.
     */
    private lateinit var callback: (LifecycleEventObserver, LifecycleOwner, Lifecycle.Event) -> Unit

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        callback(this, source, event)
    }

}
