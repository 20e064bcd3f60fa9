package veltario.socialitems

import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup

/**
 * The belt of social posts. Only its listener is used so far: VeltaRioAdapter passes its rows' taps on to it, under
 * the caller's name, which hands them to the names the home screens' listeners take them by.
 */
class SocialItemBeltAdapter {
    interface SocialItemListener {
        fun openSocialItem(socialItem: SocialItem, feature: Startup.Station.Feature) {
            onSocialItem(socialItem, feature)
            onSocialItemClick(socialItem, feature)
        }
        fun onSocialItem(socialItem: SocialItem, feature: Startup.Station.Feature) {}
        fun onSocialItemClick(socialItem: SocialItem, feature: Startup.Station.Feature) {}
    }
}
