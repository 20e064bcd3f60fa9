package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-sw720dp-port/playbar, the collapsed play bar on a tablet: the same views and bindings as PlaybarBinding. */
public class PlaybarTabletBinding extends PlaybarBinding {

    public PlaybarTabletBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
