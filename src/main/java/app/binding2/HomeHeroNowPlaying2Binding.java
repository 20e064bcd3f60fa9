package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_hero_now_playing2; binds its root only until its screen's views are bound. */
public class HomeHeroNowPlaying2Binding extends RootOnlyBinding {

    public HomeHeroNowPlaying2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
