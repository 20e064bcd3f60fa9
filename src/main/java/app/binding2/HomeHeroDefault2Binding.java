package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_hero_default2; binds its root only until its screen's views are bound. */
public class HomeHeroDefault2Binding extends RootOnlyBinding {

    public HomeHeroDefault2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
