/*
 * Feeds an unthemed belt of social profile items from a fixed list. Each viewModelAt call creates
 * a view model, gives it the current language strings, registers this adapter as its listener and
 * binds the profile at that position. A selected profile comes back through
 * onSocialProfileSelected and goes to the SocialBeltListener until release() drops it.
 */
package socialbelt

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.content.createViewModel
import app.list.adapter.BeltAdapter
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.socialprofiles.VeltaRioSocialProfilesVM
import social.SocialProfile

/**
 * The social belt: the station's social profiles. A tap on one goes to the listener.
 */
class SocialBeltAdapter(
    context: Context?,
    lifecycleOwner: LifecycleOwner?,
    private val profiles: List<SocialProfile>,
    private var callback: SocialBeltListener?
) : BeltAdapter<VeltaRioSocialProfilesVM>(lifecycleOwner, null, R.layout.home_content_belt_social_profiles), VeltaRioSocialProfilesVM.SocialProfileListener {

    interface SocialBeltListener {
        fun openSocialProfile(socialProfile: SocialProfile)
    }

    override fun onSocialProfileSelected(socialProfile: SocialProfile) {
        callback?.openSocialProfile(socialProfile)
    }

    override fun getItemCount(): Int = profiles.size

    override fun viewModelAt(position: Int): VeltaRioSocialProfilesVM {
        val vm = createViewModel(this, VeltaRioSocialProfilesVM::class)
        // Strings are read from LanguagesFeedRepo as each item is built, so items built after a
        // language change get the new ones.
        vm.strings = LanguagesFeedRepo.strings
        vm.setListener(this)
        vm.setSocialProfile(profiles[position])
        return vm
    }

    override fun release() {
        super.release()
        callback = null
    }
}
