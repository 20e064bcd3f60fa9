package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-sw720dp-port/playbar; binds its root only until its screen's views are bound. */
public class PlaybarTabletBinding extends RootOnlyBinding {

    public PlaybarTabletBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
