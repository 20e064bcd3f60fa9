package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_tracks; binds its root only until its screen's views are bound. */
public class FragmentTracksBinding extends RootOnlyBinding {

    public FragmentTracksBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
