/*
 * Binds the episode row layout of theme one; its views, data and taps come from the shared
 * OnDemandItemBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/on_demand_item_theme_one; an episode row. */
public class OnDemandItemThemeOneBinding2 extends OnDemandItemBinding {

    public OnDemandItemThemeOneBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
