package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_schedule_detail_pager; binds its root only until its screen's views are bound. */
public class FragmentScheduleDetailPagerBinding extends RootOnlyBinding {

    public FragmentScheduleDetailPagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
