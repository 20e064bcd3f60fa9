package socialbelt

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.binding2.BeltItemBinding
import app.content.createViewModel
import app.list.adapter.BindingViewHolder
import app.list.adapter.ListAdapterBase
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.socialprofiles.VeltaRioSocialProfilesVM
import social.SocialProfile

/**
 * The social belt: the station's social profiles. A tap on one goes to the listener.
 */
class SocialBeltAdapter(
    private var context: Context?,
    private var lifecycleOwner: LifecycleOwner?,
    private val profiles: List<SocialProfile>,
    private var callback: SocialBeltListener?
) : ListAdapterBase<BindingViewHolder<VeltaRioSocialProfilesVM>>(), VeltaRioSocialProfilesVM.SocialProfileListener {

    interface SocialBeltListener {
        fun openSocialProfile(socialProfile: SocialProfile)
    }

    override fun onSocialProfileSelected(socialProfile: SocialProfile) {
        callback?.openSocialProfile(socialProfile)
    }

    override fun getItemCount(): Int = profiles.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VeltaRioSocialProfilesVM> {
        val binding = DataBindingUtil.inflate<BeltItemBinding<VeltaRioSocialProfilesVM>>(
            LayoutInflater.from(parent.context), R.layout.home_content_belt_social_profiles, parent, false
        )
        binding.lifecycleOwner = lifecycleOwner
        return BindingViewHolder(binding) { binding.setVm(it) }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<VeltaRioSocialProfilesVM>, position: Int) {
        val vm = createViewModel(this, VeltaRioSocialProfilesVM::class)
        vm.strings = LanguagesFeedRepo.strings
        vm.setListener(this)
        vm.setSocialProfile(profiles[position])
        holder.bind(vm)
    }

    override fun release() {
        super.release()
        context = null
        lifecycleOwner = null
        callback = null
    }
}
