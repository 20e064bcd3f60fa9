package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_on_demand_search_result; binds its root only until its screen's views are bound. */
public class FragmentOnDemandSearchResultBinding extends RootOnlyBinding {

    public FragmentOnDemandSearchResultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
