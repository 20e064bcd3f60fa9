package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_news; binds its root only until its screen's views are bound. */
public class ActivityNewsBinding extends RootOnlyBinding {

    public ActivityNewsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
