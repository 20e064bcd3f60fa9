package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/playbar_carousel_now_playing; binds its root only until its screen's views are bound. */
public class PlaybarCarouselNowPlayingBinding extends RootOnlyBinding {

    public PlaybarCarouselNowPlayingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
