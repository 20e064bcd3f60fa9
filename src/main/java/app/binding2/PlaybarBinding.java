package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/playbar; binds its root only until its screen's views are bound. */
public class PlaybarBinding extends RootOnlyBinding {

    public PlaybarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
