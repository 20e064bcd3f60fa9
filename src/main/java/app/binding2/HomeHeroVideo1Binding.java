package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_hero_video1; binds its root only until its screen's views are bound. */
public class HomeHeroVideo1Binding extends RootOnlyBinding {

    public HomeHeroVideo1Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
