package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/track_item_view_theme_two; binds its root only until its screen's views are bound. */
public class TrackItemViewThemeTwoBinding extends RootOnlyBinding {

    public TrackItemViewThemeTwoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
