package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_web_item_view_theme_two; binds its root only until its screen's views are bound. */
public class HomeVeltaRioWebItemViewThemeTwoBinding extends RootOnlyBinding {

    public HomeVeltaRioWebItemViewThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
