/*
 * Binds the schedule hero to its view model. Four live values fill the label, title, time and
 * image, and more calls the bound model. The listener is set once in the constructor and reaches
 * whatever model is bound at the time of the tap.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.schedule1.Schedule1VM;

import images.ImageBindings;

/**
 * Binding of layout/home_hero_schedule1, the schedule hero: the show on air's image (binding_1), the
 * on-air label, its title and time (2 to 4) and more (5). Live data slots: 0 label, 1 title, 2 time,
 * 3 image.
 */
public class HomeHeroSchedule1Binding extends OdBinding<Schedule1VM> {

    public final ImageView image;
    public final TextView label;
    public final TextView title;
    public final TextView time;

    public HomeHeroSchedule1Binding(DataBindingComponent bindingComponent, View root) {
        // 6 covers views 0 to 5, and 4 covers the slots 0 to 3.
        super(bindingComponent, root, 6, 4);
        image = (ImageView) views[1];
        label = (TextView) views[2];
        title = (TextView) views[3];
        time = (TextView) views[4];
        ((View) views[5]).setOnClickListener(v -> {
            if (bound != null) bound.onMoreClicked();
        });
    }

    public void setVm(Schedule1VM vm) {
        setBound(vm);
    }

    @Override
    protected void bind(Schedule1VM vm) {
        updateLiveDataRegistration(0, vm.getOnAirLabel());
        updateLiveDataRegistration(1, vm.getEpisodeTitle());
        updateLiveDataRegistration(2, vm.getTime());
        updateLiveDataRegistration(3, vm.getImageUrl());
        label.setText(vm.getOnAirLabel().getValue());
        title.setText(vm.getEpisodeTitle().getValue());
        time.setText(vm.getTime().getValue());
        // The hero url is loadImage's second argument. It is read here without a slot of its own,
        // so it is taken at each bind but no registration follows its changes.
        ImageBindings.loadImage(image, vm.getImageUrl().getValue(), vm.getHeroUrl().getValue(), null, null, null, null, null, null);
    }
}
