package app.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleCatchupListItemVM;

/** Binding of layout/schedule_catchup_item_row: its image, and the row's view model. */
public class ScheduleCatchupItemRowBinding extends RootOnlyBinding {

    public final ImageView image;
    private ScheduleCatchupListItemVM vm;

    public ScheduleCatchupItemRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        image = root.findViewById(R.id.image);
    }

    public ScheduleCatchupListItemVM getVm() {
        return vm;
    }

    public void setVm(ScheduleCatchupListItemVM vm) {
        this.vm = vm;
    }
}
