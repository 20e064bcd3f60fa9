package app.binding

import android.os.Binder

/**
 * Adds no members; it only ties the binder to a Config subtype.
 */
abstract class ConfigBinder<WConfig: Config> : Binder() {
}
