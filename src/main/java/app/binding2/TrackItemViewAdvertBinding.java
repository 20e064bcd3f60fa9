/*
 * Attaches the row's advert to its ad view. setVm hands the advert view model's config and
 * listener to AdViewBindings.bindAdvert at once, with no rebind pass. A null view model is stored
 * but leaves the ad view as it was.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.framework.adverts.view.AIMAdView;
import com.renvolia.templateapp.R;

import adbinding.AdViewBindings;

/** Binding of layout/track_item_view_advert: the advert row between tracks shows the row's advert. */
public class TrackItemViewAdvertBinding extends RootOnlyBinding {

    public TrackItemViewAdvertBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        adView = root.findViewById(R.id.adView);
    }

    public final AIMAdView adView;

    private com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM vm;

    public com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM getVm() {
        return vm;
    }

    public void setVm(com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM vm) {
        this.vm = vm;
        if (vm != null) AdViewBindings.bindAdvert(adView, vm.getAdvertVM().getAdvertConfig(), vm.getAdvertVM().getListener());
    }
}
