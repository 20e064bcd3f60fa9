/*
 * Shows one Startup.Station in the drawer's station switcher through OdBinding. The constructor
 * takes logo and name from OdBinding's views array. setStation passes the station to setBound, and
 * bind is the override that writes it into those two views.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.core.startup.Startup;

import images.ImageBindings;

/** Binding of layout/station_switcher, a station of the drawer's switcher: its logo (binding_1) and name (binding_2). */
public class StationSwitcherBinding extends OdBinding<Startup.Station> {

    public final ImageView logo;
    public final TextView name;

    public StationSwitcherBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3, 0);
        logo = (ImageView) views[1];
        name = (TextView) views[2];
    }

    public void setStation(Startup.Station station) {
        setBound(station);
    }

    @Override
    protected void bind(Startup.Station station) {
        // Both the switcher logo and the lock-screen logo URLs go to loadImage; the remaining six
        // arguments stay null.
        ImageBindings.loadImage(logo, station.getSwitcherLogoUrl(), station.getLockScreenLogoUrl(), null, null, null, null, null, null);
        name.setText(station.getName());
    }
}
