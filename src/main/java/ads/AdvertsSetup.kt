package ads

import app.content.AppContentManager
import com.renvolia.templateapp.core.startup.Startup
import logging.Logger

/** Sets up the advert sources the startup feed names; AdMob starts later, from the startup route. */
object AdvertsSetup {
    var sources: Set<Startup.AdvertSource> = emptySet()
        private set

    fun setup() {
        sources = Startup.AdvertSource.values().filter { AppContentManager.hasAdvertsWithSource(it) }.toSet()
        Logger.info(this, "Advert sources: $sources")
    }
}
