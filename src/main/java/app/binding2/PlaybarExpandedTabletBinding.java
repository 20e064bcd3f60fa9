package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-sw720dp-port/playbar_expanded; binds its root only until its screen's views are bound. */
public class PlaybarExpandedTabletBinding extends RootOnlyBinding {

    public PlaybarExpandedTabletBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
