package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/track_item_view_theme_three; its track's image, title and artist (TrackItemBinding). */
public class TrackItemViewThemeThreeBinding extends TrackItemBinding {

    public TrackItemViewThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
