package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_hero_default1; binds its root only until its screen's views are bound. */
public class HomeHeroDefault1Binding extends RootOnlyBinding {

    public HomeHeroDefault1Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
