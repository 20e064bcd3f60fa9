/*
 * Binds an on-demand feature's channels: each bind pass registers the feeds LiveData under id 0
 * and passes its current value, with the feature, lifecycle owner and feed listener, to
 * ODChannelsBindingsKt.setChannels.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.ui.binding.ODChannelsBindingsKt;
import com.renvolia.templateapp.view.view.ODChannelsRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandchannels.OnDemandChannelsFragmentVM;

/** Binding of layout/fragment_on_demand_channels: an on-demand feature's channels. */
public class FragmentOnDemandChannelsBinding extends OdBinding<OnDemandChannelsFragmentVM> {

    public FragmentOnDemandChannelsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2, 1);
    }

    public void setVm(OnDemandChannelsFragmentVM vm) {
        setBound(vm);
    }

    public OnDemandChannelsFragmentVM getVm() {
        return bound;
    }

    @Override
    protected void bind(OnDemandChannelsFragmentVM vm) {
        // Registering lets a change to the feeds reach the binding; the list itself receives a
        // plain value, not the LiveData.
        updateLiveDataRegistration(0, vm.getFeedsLiveData());
        ODChannelsBindingsKt.setChannels((ODChannelsRecyclerView) views[1], vm.getFeature(),
                vm.getFeedsLiveData().getValue(), getLifecycleOwner(), vm.getFeedListener(), true);
    }
}
