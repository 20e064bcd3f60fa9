package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/playbar_carousel_service; binds its root only until its screen's views are bound. */
public class PlaybarCarouselServiceBinding extends RootOnlyBinding {

    public PlaybarCarouselServiceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
