package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-sw720dp-port/playbar_expanded, the expanded play bar on a tablet: the same views and bindings as PlaybarExpandedBinding. */
public class PlaybarExpandedTabletBinding extends PlaybarExpandedBinding {

    public PlaybarExpandedTabletBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
