package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_frequencies; binds its root only until its screen's views are bound. */
public class FragmentFrequenciesBinding extends RootOnlyBinding {

    public FragmentFrequenciesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
