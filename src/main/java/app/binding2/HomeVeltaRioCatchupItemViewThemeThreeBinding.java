package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_catchup_item_view_theme_three: the same views and bindings as VeltaRioCatchupItemBinding. */
public class HomeVeltaRioCatchupItemViewThemeThreeBinding extends VeltaRioCatchupItemBinding {

    public HomeVeltaRioCatchupItemViewThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
