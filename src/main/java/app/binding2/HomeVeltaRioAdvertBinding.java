/*
 * Shows the belt's advert. setVm keeps the view model and hands its advert config and listener to
 * the ad view found by id in the root.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.framework.adverts.view.AIMAdView;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.advert.VeltaRioAdvertVM;

import adbinding.AdViewBindings;

/** Binding of layout/home_content_belt_advert: the belt's advert slot shows the view model's advert. */
public class HomeVeltaRioAdvertBinding extends RootOnlyBinding {

    public final AIMAdView adView;

    public HomeVeltaRioAdvertBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        adView = root.findViewById(R.id.adView);
    }

    protected VeltaRioAdvertVM mVm;

    public void setVm(VeltaRioAdvertVM vm) {
        mVm = vm;
        // A null view model is stored, but the ad view keeps the advert it was last bound to.
        if (vm != null) AdViewBindings.bindAdvert(adView, vm.getAdvertVm().getAdvertConfig(), vm.getAdvertVm().getListener());
    }

    public VeltaRioAdvertVM getVm() {
        return mVm;
    }
}
