package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_theme_two: the same views and bindings as HomeVeltaRioThemeOneBinding. */
public class HomeVeltaRioThemeTwoBinding extends HomeVeltaRioThemeOneBinding {

    public HomeVeltaRioThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
