package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_on_demand; binds its root only until its screen's views are bound. */
public class FragmentOnDemandBinding extends RootOnlyBinding {

    public FragmentOnDemandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
