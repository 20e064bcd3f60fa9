/*
 * Holds one social profile for a list item and passes it to the listener when the item is opened.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.socialprofiles

import app.core.viewmodel.BaseViewModel
import com.renvolia.templateapp.core.languages.Languages.Language.Strings
import social.SocialProfile

class VeltaRioSocialProfilesVM : BaseViewModel<VeltaRioSocialProfilesVM.SocialProfileListener>() {

    interface SocialProfileListener : ViewCallbacks<VeltaRioSocialProfilesVM> {
        fun onSocialProfileSelected(socialProfile: SocialProfile)
    }
    /**
     * Null until setSocialProfile runs; getSocialProfile returns it as is.
     */
    private var socialProfile: SocialProfile? = null

    lateinit var strings: Strings

/* Binding
================================================================================================= */

    fun setSocialProfile(socialProfile: SocialProfile) {
        this.socialProfile = socialProfile
    }

/* Actions
================================================================================================= */

    fun openSocialProfile() {

            // Nothing is sent when no profile has been set or no listener is registered. Otherwise
            // the listener receives the same profile object that setSocialProfile stored.
            socialProfile?.let {
                profile -> getCallbacks()?.onSocialProfileSelected(profile)
            }
    }
    /* Getters / Setters
    ================================================================================================= */
    fun getSocialProfile(): SocialProfile?{
        return socialProfile
    }

}
