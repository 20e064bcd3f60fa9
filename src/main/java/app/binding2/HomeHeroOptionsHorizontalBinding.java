package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_hero_options_horizontal; binds its root only until its screen's views are bound. */
public class HomeHeroOptionsHorizontalBinding extends RootOnlyBinding {

    public HomeHeroOptionsHorizontalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
