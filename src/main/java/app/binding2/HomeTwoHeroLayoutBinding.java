package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_two_hero_layout; binds its root only until its screen's views are bound. */
public class HomeTwoHeroLayoutBinding extends RootOnlyBinding {

    public HomeTwoHeroLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
