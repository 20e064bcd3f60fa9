package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_web_item_view_theme_three: the same views and bindings as HomeVeltaRioWebItemViewThemeOneBinding. */
public class HomeVeltaRioWebItemViewThemeThreeBinding extends HomeVeltaRioWebItemViewThemeOneBinding {

    public HomeVeltaRioWebItemViewThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
