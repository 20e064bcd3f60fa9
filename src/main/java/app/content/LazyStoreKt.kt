package app.content

import androidx.lifecycle.c1_2

/**
 * Returns the value held by the given Lazy instance
 */
fun getStore(lazy: Lazy<c1_2>): c1_2 {
    return resolveStore(lazy)
}

/**
 * Resolves the value held by the given Lazy instance
 */
private fun resolveStore(lazy: Lazy<c1_2>): c1_2 {
    // Reading value runs the lazy's initializer on first access.
    return lazy.value
}
