/*
 * Binds an episode row: setViewModel hands the row to OdBinding, and each rebind calls bind. Bind
 * writes the title and date into views 1 and 2, makes a root tap play the item, and makes a tap on
 * view 4 open its menu.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM;
import com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM;

/**
 * Base of the episode row bindings (layouts on_demand_item_theme_*): title and date; a tap plays the
 * episode, the more button opens its menu.
 */
public abstract class OnDemandItemBinding extends OdBinding<ODListItemVM> {

    public final ImageView image;

    protected OnDemandItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 5, 0);
        // View 3 is only exposed as image; bind never sets it.
        image = (ImageView) views[3];
    }

    public void setViewModel(ODListItemVM viewModel) {
        setBound(viewModel);
    }

    public ODListItemVM getViewModel() {
        return bound;
    }

    @Override
    protected void bind(ODListItemVM vm) {
        ODItemVM item = vm.getItemVM();
        ((TextView) views[1]).setText(item.getTitle());
        ((TextView) views[2]).setText(item.getDate());
        // Both listeners are set again on every bind, so each one holds the latest item.
        getRoot().setOnClickListener(v -> item.onPlayClick());
        ((View) views[4]).setOnClickListener(v -> vm.onMoreClick());
    }
}
