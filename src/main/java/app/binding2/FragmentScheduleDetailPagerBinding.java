/*
 * Holds the pager for a day's show details, looked up by id in the constructor; its adapter and
 * pages are not set here.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.renvolia.templateapp.R;

/** Binding of layout/fragment_schedule_detail_pager: the pager of a day's show details. */
public class FragmentScheduleDetailPagerBinding extends RootOnlyBinding {

    public final ViewPager2 pager;

    public FragmentScheduleDetailPagerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        pager = root.findViewById(R.id.pager);
    }
}
