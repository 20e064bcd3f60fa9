package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_social_item_view; binds its root only until its screen's views are bound. */
public class HomeVeltaRioSocialItemViewBinding extends RootOnlyBinding {

    public HomeVeltaRioSocialItemViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
