package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/on_demand_item_theme_two; binds its root only until its screen's views are bound. */
public class OnDemandItemThemeTwoBinding2 extends RootOnlyBinding {

    public OnDemandItemThemeTwoBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
