package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.schedule.ScheduleFragmentVM;

import app.ui.binding.ScheduleBindingsKt;

/**
 * Binding of layout/fragment_schedule: once it has both the view model and the fragment, its
 * pager gets the schedule's days (setScheduleDays) and its tabs one tab per day.
 */
public class FragmentScheduleBinding extends RootOnlyBinding {

    public final ViewPager2 pager;
    public final TabLayout tabs;
    private ScheduleFragmentVM viewModel;
    private Fragment fragment;
    private ScheduleFragmentVM boundViewModel;

    public FragmentScheduleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        pager = root.findViewById(R.id.pager);
        tabs = root.findViewById(R.id.tabs);
    }

    public ScheduleFragmentVM getViewModel() {
        return viewModel;
    }

    public void setViewModel(ScheduleFragmentVM viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        // The days are set once per view model: the adapter is made by setScheduleDays.
        if (pager == null || viewModel == null || fragment == null || boundViewModel == viewModel) return;
        boundViewModel = viewModel;
        ScheduleBindingsKt.setScheduleDays(pager, viewModel.isFourteenDaySchedule(), viewModel, fragment,
                viewModel.getStyle(), viewModel.getStrings(), tabs);
    }
}
