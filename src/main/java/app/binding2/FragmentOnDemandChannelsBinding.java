package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_on_demand_channels; binds its root only until its screen's views are bound. */
public class FragmentOnDemandChannelsBinding extends RootOnlyBinding {

    public FragmentOnDemandChannelsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
