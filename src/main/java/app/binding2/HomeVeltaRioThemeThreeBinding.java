package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_theme_three: the same views and bindings as HomeVeltaRioThemeOneBinding. */
public class HomeVeltaRioThemeThreeBinding extends HomeVeltaRioThemeOneBinding {

    public HomeVeltaRioThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
