package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_theme_three; binds its root only until its screen's views are bound. */
public class HomeVeltaRioThemeThreeBinding extends RootOnlyBinding {

    public HomeVeltaRioThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
