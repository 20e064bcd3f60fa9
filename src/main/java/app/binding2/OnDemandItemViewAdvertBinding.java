package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/on_demand_item_view_advert; binds its root only until its screen's views are bound. */
public class OnDemandItemViewAdvertBinding extends RootOnlyBinding {

    public OnDemandItemViewAdvertBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
