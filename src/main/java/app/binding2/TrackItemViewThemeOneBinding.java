package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/track_item_view_theme_one; its track's image, title and artist (TrackItemBinding). */
public class TrackItemViewThemeOneBinding extends TrackItemBinding {

    public TrackItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
