package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_hero_layout; binds its root only until its screen's views are bound. */
public class HomeHeroLayoutBinding extends RootOnlyBinding {

    public HomeHeroLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
