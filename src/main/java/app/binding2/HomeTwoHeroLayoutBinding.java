package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_two_hero_layout, the Home2 page's hero: the same views and bindings as HomeHeroLayoutBinding. */
public class HomeTwoHeroLayoutBinding extends HomeHeroLayoutBinding {

    public HomeTwoHeroLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
