package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_favourite_tracks; binds its root only until its screen's views are bound. */
public class FragmentFavouriteTracksBinding extends RootOnlyBinding {

    public FragmentFavouriteTracksBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
