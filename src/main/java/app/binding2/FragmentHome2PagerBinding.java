package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_home2_pager; binds its root only until its screen's views are bound. */
public class FragmentHome2PagerBinding extends RootOnlyBinding {

    public FragmentHome2PagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
