/*
 * Shows a social profile as a belt item: its url goes in as the item's title, with no image or
 * subtitle. A tap opens the profile through the view model.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.socialprofiles.VeltaRioSocialProfilesVM;

import social.SocialProfile;

/** Binding of layout/home_content_belt_social_profiles: a social profile's address; a tap opens it. */
public class HomeVeltaRioSocialProfilesBinding extends BeltItemBinding<VeltaRioSocialProfilesVM> {

    public HomeVeltaRioSocialProfilesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    protected void bind(VeltaRioSocialProfilesVM vm) {
        SocialProfile profile = vm.getSocialProfile();
        // A null profile shows a null title.
        show(null, null, profile != null ? profile.getUrl() : null, null);
    }

    @Override
    protected void onClick(VeltaRioSocialProfilesVM vm) {
        vm.openSocialProfile();
    }
}
