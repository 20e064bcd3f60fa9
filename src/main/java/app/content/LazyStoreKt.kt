package app.content

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Returns the value held by the given Lazy instance
 */
fun Lazy<ViewModelStoreOwner>.getStore(): ViewModelStoreOwner {
    return resolveStore(this)
}

/**
 * Resolves the value held by the given Lazy instance
 */
private fun resolveStore(lazy: Lazy<ViewModelStoreOwner>): ViewModelStoreOwner {
    // Reading value runs the lazy's initializer on first access.
    return lazy.value
}
