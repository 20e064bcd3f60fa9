package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_schedule; binds its root only until its screen's views are bound. */
public class FragmentScheduleBinding extends RootOnlyBinding {

    public FragmentScheduleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
