package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_web_item_view_theme_two: the same views and bindings as HomeVeltaRioWebItemViewThemeOneBinding. */
public class HomeVeltaRioWebItemViewThemeTwoBinding extends HomeVeltaRioWebItemViewThemeOneBinding {

    public HomeVeltaRioWebItemViewThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
