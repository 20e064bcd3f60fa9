package app.home.features

import app.content.AppContentManager
import login.LoginFlow as LoginManager
import com.renvolia.templateapp.core.startup.Startup

object FeatureFilter {

    /**
     * Keeps features that are swipeable on home or of type HOME2, minus favourites and those
     * hidden for the current login state.
     */
    fun getFeatures(): List<Startup.Station.Feature> =
        AppContentManager.getAreaAndStationFeatures().filter { feature ->
            (feature.swipeableOnHomePage || feature.type == Startup.FeatureType.HOME2) && (feature.type != Startup.FeatureType.FAVOURITES) && (feature.shouldShowForLoginState(LoginManager.isLoggedIn()))
        }

}
