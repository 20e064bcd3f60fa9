package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM;

/** Binding of layout/fragment_sleep_timer; binds its root only until its screen's views are bound. */
public class FragmentSleepTimerBinding extends RootOnlyBinding {

    protected SleepTimerFragmentVM vm;

    public FragmentSleepTimerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setVM(SleepTimerFragmentVM vm) {
        this.vm = vm;
    }
}
