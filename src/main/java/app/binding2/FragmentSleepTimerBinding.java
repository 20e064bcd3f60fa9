package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_sleep_timer; binds its root only until its screen's views are bound. */
public class FragmentSleepTimerBinding extends RootOnlyBinding {

    public FragmentSleepTimerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
