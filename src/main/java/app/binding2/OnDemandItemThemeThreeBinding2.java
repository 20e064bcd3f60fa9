/*
 * Binds the episode row layout of theme three; views, data and taps come from the shared
 * OnDemandItemBinding.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/on_demand_item_theme_three; an episode row. */
public class OnDemandItemThemeThreeBinding2 extends OnDemandItemBinding {

    public OnDemandItemThemeThreeBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
