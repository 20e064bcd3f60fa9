package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/back_to_live; binds its root only until its screen's views are bound. */
public class BackToLiveBinding extends RootOnlyBinding {

    public BackToLiveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
