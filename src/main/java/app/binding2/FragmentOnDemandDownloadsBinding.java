package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_on_demand_downloads; binds its root only until its screen's views are bound. */
public class FragmentOnDemandDownloadsBinding extends RootOnlyBinding {

    public FragmentOnDemandDownloadsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
