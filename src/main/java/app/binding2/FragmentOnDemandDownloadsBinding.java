/*
 * Binds the downloaded episodes: setVm passes the view model to OdBinding, and each bind pass
 * hands its feature, items, the lifecycle owner and its listener to OdItemListBinderKt.bindOdItems
 * for the list in views[1].
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.ui.binding.OdItemListBinderKt;
import com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemanddownloads.OnDemandDownloadsFragmentVM;

/** Binding of layout/fragment_on_demand_downloads: the downloaded episodes. */
public class FragmentOnDemandDownloadsBinding extends OdBinding<OnDemandDownloadsFragmentVM> {

    public FragmentOnDemandDownloadsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2, 0);
    }

    public void setVm(OnDemandDownloadsFragmentVM vm) {
        setBound(vm);
    }

    public OnDemandDownloadsFragmentVM getVm() {
        return bound;
    }

    @Override
    protected void bind(OnDemandDownloadsFragmentVM vm) {
        // views[1] is cast to EmptyStateODItemRecyclerView, so the layout's second mapped view
        // must be that type.
        OdItemListBinderKt.bindOdItems((EmptyStateODItemRecyclerView) views[1], vm.getFeature(), vm.getItems(),
                getLifecycleOwner(), vm.getListener(), true);
    }
}
