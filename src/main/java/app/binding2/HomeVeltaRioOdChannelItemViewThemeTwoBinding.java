package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_od_channel_item_view_theme_two: the same views and bindings as HomeVeltaRioOdChannelItemViewThemeOneBinding. */
public class HomeVeltaRioOdChannelItemViewThemeTwoBinding extends HomeVeltaRioOdChannelItemViewThemeOneBinding {

    public HomeVeltaRioOdChannelItemViewThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
