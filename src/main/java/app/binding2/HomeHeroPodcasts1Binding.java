/*
 * Binds the podcast hero's layout to its view model. The constructor picks out the views and wires
 * more info and more to the bound model. bind then re-reads each live value into the title, both
 * images, the progress and the bar's visibility. A tap before any model is set does nothing, since
 * each listener checks bound first.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import android.widget.ProgressBar;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.podcasts1.Podcasts1VM;

import images.ImageBindings;

/**
 * Binding of layout/home_hero_podcasts1, the hero of the podcast that plays: its image (binding_1),
 * its feed's thumbnail (2), title (3) and progress (4), more info (5) and more (6); the bar (7)
 * shows while a podcast plays. Live data slots: 0 title, 1 image, 2 thumbnail, 3 progress, 4 shown.
 */
public class HomeHeroPodcasts1Binding extends OdBinding<Podcasts1VM> {

    public final ImageView image;
    public final ImageView thumbnail;
    public final TextView title;
    public final ProgressBar progress;

    public HomeHeroPodcasts1Binding(DataBindingComponent bindingComponent, View root) {
        // 8 covers views 0 to 7 read below, and 5 covers the live data slots 0 to 4 registered in
        // bind.
        super(bindingComponent, root, 8, 5);
        image = (ImageView) views[1];
        thumbnail = (ImageView) views[2];
        title = (TextView) views[3];
        progress = (ProgressBar) views[4];
        ((View) views[5]).setOnClickListener(v -> {
            // bound is read at tap time, so this listener keeps reaching whichever model was set
            // last.
            if (bound != null) bound.onMoreInfoClicked();
        });
        ((View) views[6]).setOnClickListener(v -> {
            if (bound != null) bound.onMoreClicked();
        });
    }

    public void setVm(Podcasts1VM vm) {
        setBound(vm);
    }

    @Override
    protected void bind(Podcasts1VM vm) {
        updateLiveDataRegistration(0, vm.getTitle());
        updateLiveDataRegistration(1, vm.getImageUrl());
        updateLiveDataRegistration(2, vm.getThumbnailUrl());
        updateLiveDataRegistration(3, vm.getProgress());
        updateLiveDataRegistration(4, vm.getVisible());
        title.setText(vm.getTitle().getValue());
        ImageBindings.loadImage(image, vm.getImageUrl().getValue(), null, null, null, null, null, null, null);
        ImageBindings.loadImage(thumbnail, vm.getThumbnailUrl().getValue(), null, null, null, null, null, null, null);
        Integer value = vm.getProgress().getValue();
        // A null progress becomes 0, because unboxing null into setProgress's int would throw.
        progress.setProgress(value != null ? value : 0);
        shown((View) views[7], vm.getVisible().getValue());
    }
}
