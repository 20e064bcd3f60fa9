package com.renvolia.framework.utils.savedstate

import android.os.Bundle
import androidx.savedstate.SavedStateRegistryOwner

/**
 * A bundle kept in the owner's saved state under a key: it holds what was saved before a
 * re-creation, and whatever is put in it is saved again.
 */
class LifecycleSavedStateContainer(val bundle: Bundle)

fun getLifecycleSavedStateContainer(owner: SavedStateRegistryOwner, key: String): LifecycleSavedStateContainer {
    val registry = owner.savedStateRegistry
    val container = LifecycleSavedStateContainer(registry.consumeRestoredStateForKey(key) ?: Bundle())
    registry.registerSavedStateProvider(key) { container.bundle }
    return container
}
