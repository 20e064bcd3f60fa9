package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_stations_item_view_theme_two: the same views and bindings as HomeVeltaRioStationsItemViewThemeOneBinding. */
public class HomeVeltaRioStationsItemViewThemeTwoBinding extends HomeVeltaRioStationsItemViewThemeOneBinding {

    public HomeVeltaRioStationsItemViewThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
