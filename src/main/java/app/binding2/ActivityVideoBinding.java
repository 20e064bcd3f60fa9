package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_video; binds its root only until its screen's views are bound. */
public class ActivityVideoBinding extends RootOnlyBinding {

    public ActivityVideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
