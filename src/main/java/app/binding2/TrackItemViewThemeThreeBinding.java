package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/track_item_view_theme_three; binds its root only until its screen's views are bound. */
public class TrackItemViewThemeThreeBinding extends RootOnlyBinding {

    public TrackItemViewThemeThreeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
