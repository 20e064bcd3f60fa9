package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.fragment.alarmsettings.alarmsettingsdays.AlarmSettingsDaysFragmentVM;

/** Binding of layout/fragment_alarm_settings_days; binds its root only until its screen's views are bound. */
public class FragmentAlarmSettingsDaysBinding extends RootOnlyBinding {

    protected AlarmSettingsDaysFragmentVM mViewModel;

    public FragmentAlarmSettingsDaysBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setViewModel(AlarmSettingsDaysFragmentVM viewModel) {
        mViewModel = viewModel;
    }

    public AlarmSettingsDaysFragmentVM getViewModel() {
        return mViewModel;
    }
}
