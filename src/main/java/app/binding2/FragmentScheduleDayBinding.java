package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_schedule_day; binds its root only until its screen's views are bound. */
public class FragmentScheduleDayBinding extends RootOnlyBinding {

    public FragmentScheduleDayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
