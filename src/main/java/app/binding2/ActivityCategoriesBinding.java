package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_categories; binds its root only until its screen's views are bound. */
public class ActivityCategoriesBinding extends RootOnlyBinding {

    public ActivityCategoriesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
