package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/social_item_row; binds its root only until its screen's views are bound. */
public class SocialItemRowBinding extends RootOnlyBinding {

    public SocialItemRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
