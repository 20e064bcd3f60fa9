package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/empty_state_favourite_tracks_view; binds its root only until its screen's views are bound. */
public class EmptyStateFavouriteTracksViewBinding extends RootOnlyBinding {

    public EmptyStateFavouriteTracksViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
