package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_you_tube_detail_pager; binds its root only until its screen's views are bound. */
public class FragmentTelteTiaPagerBinding extends RootOnlyBinding {

    public FragmentTelteTiaPagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
