package privizo

import android.content.Context

/**
 * Stand-in: no advert SDK is in this build, so every provider gives a view that shows nothing and
 * no advert media.
 */
abstract class NoAdvertProvider : AdvertProvider {
    override fun createView(context: Context, config: AdvertConfig): AdvertView = object : AdvertView(context) {
        override fun setListener(listener: AdvertListener) {}
        override fun resume() {}
        override fun destroy() {}
        override fun removeListener(listener: AdvertListener) {}
    }

    override fun createMedia(config: AdvertConfig): AdvertMedia = throw UnsupportedOperationException("no advert media in this build")
}
