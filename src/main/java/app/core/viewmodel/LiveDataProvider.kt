package app.core.viewmodel

import androidx.lifecycle.d0_2

/**
 * Holds data that stays null until a caller assigns it; it can be replaced later.
 */
class LiveDataProvider<T> (
    var data: d0_2<T>? = null
)
