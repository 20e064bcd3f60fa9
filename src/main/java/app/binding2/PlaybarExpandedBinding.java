package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/playbar_expanded; binds its root only until its screen's views are bound. */
public class PlaybarExpandedBinding extends RootOnlyBinding {

    public PlaybarExpandedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
