/*
 * Factory contract: builds an AdvertView from a context and config, or AdvertMedia from a config.
 */
package privizo

import android.content.Context

interface AdvertProvider {
    fun createView(context: Context, config: AdvertConfig): AdvertView
    fun createMedia(config: AdvertConfig): AdvertMedia
}
