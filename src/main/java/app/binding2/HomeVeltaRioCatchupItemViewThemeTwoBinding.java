package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_catchup_item_view_theme_two: the same views and bindings as VeltaRioCatchupItemBinding. */
public class HomeVeltaRioCatchupItemViewThemeTwoBinding extends VeltaRioCatchupItemBinding {

    public HomeVeltaRioCatchupItemViewThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
