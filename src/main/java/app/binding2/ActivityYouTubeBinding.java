package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/activity_you_tube; binds its root only until its screen's views are bound. */
public class ActivityYouTubeBinding extends RootOnlyBinding {

    public ActivityYouTubeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
