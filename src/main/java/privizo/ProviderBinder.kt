/*
 * Android Binder that is also an AdvertProvider, typed by a ProviderConfig subtype.
 */
package privizo

import android.os.Binder

abstract class ProviderBinder<APConfig : ProviderConfig> : Binder(), AdvertProvider
