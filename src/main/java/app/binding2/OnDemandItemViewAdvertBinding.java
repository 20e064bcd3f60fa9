/*
 * Shows an advert row in the episode list: setViewModel hands the row to OdBinding, and each
 * rebind passes the row's advert config and listener to the ad view.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.framework.adverts.view.AIMAdView;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM;

import adbinding.AdViewBindings;

/** Binding of layout/on_demand_item_view_advert: the advert row between episodes shows the row's advert. */
public class OnDemandItemViewAdvertBinding extends OdBinding<ODListItemVM> {

    public OnDemandItemViewAdvertBinding(DataBindingComponent bindingComponent, View root) {
        // A view count of 1 maps only the root, so the ad view is looked up by id instead.
        super(bindingComponent, root, 1, 0);
        adView = root.findViewById(R.id.adView);
    }

    public final AIMAdView adView;

    public void setViewModel(ODListItemVM viewModel) {
        setBound(viewModel);
    }

    public ODListItemVM getViewModel() {
        return bound;
    }

    @Override
    protected void bind(ODListItemVM vm) {
        // OdBinding calls bind only with a non-null view model, so no null check is needed here.
        AdViewBindings.bindAdvert(adView, vm.getAdvertVM().getAdvertConfig(), vm.getAdvertVM().getListener());
    }
}
