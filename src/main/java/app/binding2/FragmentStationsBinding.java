package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_stations; binds its root only until its screen's views are bound. */
public class FragmentStationsBinding extends RootOnlyBinding {

    public FragmentStationsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
