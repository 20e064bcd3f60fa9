/*
 * Binds the episode row layout of theme two; its views, data and taps come from the shared
 * OnDemandItemBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/on_demand_item_theme_two; an episode row. */
public class OnDemandItemThemeTwoBinding2 extends OnDemandItemBinding {

    public OnDemandItemThemeTwoBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
