package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_od_item_view_theme_three: the same views and bindings as HomeVeltaRioOdItemViewThemeOneBinding. */
public class HomeVeltaRioOdItemViewThemeThreeBinding extends HomeVeltaRioOdItemViewThemeOneBinding {

    public HomeVeltaRioOdItemViewThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
