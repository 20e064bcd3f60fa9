package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.od.ODListItemVM;

/** Binding of layout/on_demand_item_view_advert: the advert row between episodes (adverts are not shown in this build). */
public class OnDemandItemViewAdvertBinding extends OdBinding<ODListItemVM> {

    public OnDemandItemViewAdvertBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1, 0);
    }

    public void setViewModel(ODListItemVM viewModel) {
        setBound(viewModel);
    }

    public ODListItemVM getViewModel() {
        return bound;
    }

    @Override
    protected void bind(ODListItemVM vm) {
    }
}
