/*
 * Filters the area and station features from AppContentManager into the lists the home page uses.
 * Each call reads the content and the login state afresh, so results follow the current login.
 * getFeatures selects swipeable pages and getHomeBeltFeatures selects belts.
 */
package app.home.features

import app.content.AppContentManager
import login.LoginFlow as LoginManager
import com.renvolia.templateapp.core.startup.Startup

object FeatureFilter {

    /**
     * A feature passes if it is swipeable or of type HOME2, is not FAVOURITES, and shows for the
     * current login state. A swipeable FAVOURITES feature is still dropped.
     */
    fun getFeatures(): List<Startup.Station.Feature> =
        AppContentManager.getAreaAndStationFeatures().filter { feature ->
            (feature.swipeableOnHomePage || feature.type == Startup.FeatureType.HOME2) && (feature.type != Startup.FeatureType.FAVOURITES) && (feature.shouldShowForLoginState(LoginManager.isLoggedIn()))
        }

    /** The features with a belt on the home page (see FeatureAdapterBinder), as the login state shows them. */
    fun getHomeBeltFeatures(): List<Startup.Station.Feature> =
        AppContentManager.getAreaAndStationFeatures().filter { feature ->
            feature.type in beltTypes && feature.shouldShowForLoginState(LoginManager.isLoggedIn())
        }

    /**
     * Only features whose type is in this set reach getHomeBeltFeatures.
     */
    private val beltTypes = setOf(
        Startup.FeatureType.TRACK, Startup.FeatureType.SCHEDULE, Startup.FeatureType.SOCIAL, Startup.FeatureType.RSS,
        Startup.FeatureType.WEB, Startup.FeatureType.ON_DEMAND, Startup.FeatureType.YOUTUBE, Startup.FeatureType.STATIONS,
        Startup.FeatureType.ADVERT_INTERNAL, Startup.FeatureType.CATCHUP, Startup.FeatureType.SOCIAL_BELT
    )
}
