package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/track_item_view_theme_two; its track's image, title and artist (TrackItemBinding). */
public class TrackItemViewThemeTwoBinding extends TrackItemBinding {

    public TrackItemViewThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
