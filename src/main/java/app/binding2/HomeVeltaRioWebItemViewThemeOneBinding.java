package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.web.WebItemVM;

/** Binding of layout/home_content_belt_web_item_view_theme_one: the belt item's image, title and subtitle; a tap on it goes to its view model. */
public class HomeVeltaRioWebItemViewThemeOneBinding extends BeltItemBinding<WebItemVM> {

    public HomeVeltaRioWebItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    protected void bind(WebItemVM vm) {
        com.renvolia.templateapp.core.startup.Startup.Station.Link link = vm.getLink();
        show(link != null ? link.getImageUrl() : null, null, link != null ? link.getTitle() : null, null);
    }

    @Override
    protected void onClick(WebItemVM vm) {
        vm.openLink();
    }
}
