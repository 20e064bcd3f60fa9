package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.VeltaRioODItemVM;

/** Binding of layout/home_content_belt_od_item_view_theme_one: the belt item's image, title and subtitle; a tap on it goes to its view model. */
public class HomeVeltaRioOdItemViewThemeOneBinding extends BeltItemBinding<VeltaRioODItemVM> {

    public HomeVeltaRioOdItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    protected void bind(VeltaRioODItemVM vm) {
        com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM item = vm.getOdItemVm();
        show(item.getOdItem() != null ? item.getOdItem().getImageUrl() : null, null, item.getTitle(), item.getDate());
    }

    @Override
    protected void onClick(VeltaRioODItemVM vm) {
        vm.onItemClicked();
    }
}
