package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_web_view; binds its root only until its screen's views are bound. */
public class FragmentWebViewBinding extends RootOnlyBinding {

    public FragmentWebViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
