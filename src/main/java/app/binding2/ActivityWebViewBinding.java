package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_web_view; binds its root only until its screen's views are bound. */
public class ActivityWebViewBinding extends RootOnlyBinding {

    public ActivityWebViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
