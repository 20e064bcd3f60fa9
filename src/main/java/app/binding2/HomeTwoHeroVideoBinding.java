package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_two_hero_video; binds its root only until its screen's views are bound. */
public class HomeTwoHeroVideoBinding extends RootOnlyBinding {

    public HomeTwoHeroVideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
