package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_two_hero_now_playing; binds its root only until its screen's views are bound. */
public class HomeTwoHeroNowPlayingBinding extends RootOnlyBinding {

    public HomeTwoHeroNowPlayingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
