package veltario.socialprofiles

import social.SocialProfile

/**
 * The belt of the station's social profiles. Only its listener is used so far: VeltaRioAdapter passes its rows' taps on to it, under
 * the caller's name, which hands them to the names the home screens' listeners take them by.
 */
class SocialProfileBeltAdapter {
    interface SocialProfileListener {
        fun openSocialProfile(socialProfile: SocialProfile) {
            onSocialProfile(socialProfile)
            onSocialProfileClick(socialProfile)
        }
        fun onSocialProfile(socialProfile: SocialProfile) {}
        fun onSocialProfileClick(socialProfile: SocialProfile) {}
    }
}
