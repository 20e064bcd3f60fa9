package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/on_demand_item_theme_one; binds its root only until its screen's views are bound. */
public class OnDemandItemThemeOneBinding2 extends RootOnlyBinding {

    public OnDemandItemThemeOneBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
