/*
 * Declares an abstract Binder type parameterised by a ProviderListConfig subtype, with no members.
 */
package app.binding

import android.os.Binder
import privizo.ProviderListConfig as Config

abstract class ConfigBinder<WConfig: Config> : Binder() {
}
