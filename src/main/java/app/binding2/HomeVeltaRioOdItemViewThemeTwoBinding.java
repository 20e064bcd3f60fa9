package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_od_item_view_theme_two: the same views and bindings as HomeVeltaRioOdItemViewThemeOneBinding. */
public class HomeVeltaRioOdItemViewThemeTwoBinding extends HomeVeltaRioOdItemViewThemeOneBinding {

    public HomeVeltaRioOdItemViewThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
