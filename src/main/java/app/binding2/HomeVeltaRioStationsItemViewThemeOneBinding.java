/*
 * Fills a station belt item from its view model's station, and a tap opens that station.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.station.VeltaRioStationItemVM;

/** Binding of layout/home_content_belt_stations_item_view_theme_one: the belt item's image, title and subtitle; a tap on it goes to its view model. */
public class HomeVeltaRioStationsItemViewThemeOneBinding extends BeltItemBinding<VeltaRioStationItemVM> {

    public HomeVeltaRioStationsItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    @Override
    protected void bind(VeltaRioStationItemVM vm) {
        com.renvolia.templateapp.core.startup.Startup.Station station = vm.getStation();
        // The switcher logo is the image and the lock-screen logo is show's second argument, with
        // the name as title and the description as subtitle. A null station passes four nulls.
        show(station != null ? station.getSwitcherLogoUrl() : null, station != null ? station.getLockScreenLogoUrl() : null, station != null ? station.getName() : null, station != null ? station.getDescription() : null);
    }

    @Override
    protected void onClick(VeltaRioStationItemVM vm) {
        vm.openStation();
    }
}
