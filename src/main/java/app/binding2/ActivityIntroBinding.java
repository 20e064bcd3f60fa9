package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_intro; binds its root only until its screen's views are bound. */
public class ActivityIntroBinding extends RootOnlyBinding {

    public ActivityIntroBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
