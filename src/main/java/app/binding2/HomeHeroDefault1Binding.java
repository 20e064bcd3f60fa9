/*
 * Binds the default hero: bind loads the hero image from the view model's URL and icon id, and the
 * more control calls openMore on the bound view model. Clicks made while no view model is bound
 * are ignored.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.default1.Default1VM;

import images.ImageBindings;

/** Binding of layout/home_hero_default1, the station's default hero: its image (binding_1) and more (2). */
public class HomeHeroDefault1Binding extends OdBinding<Default1VM> {

    public final ImageView image;

    public HomeHeroDefault1Binding(DataBindingComponent bindingComponent, View root) {
        // Three view slots, binding_0 to binding_2, and no live data slots, so bind runs only when
        // a view model is set.
        super(bindingComponent, root, 3, 0);
        image = (ImageView) views[1];
        ((View) views[2]).setOnClickListener(v -> {
            // The listener reads bound when clicked, so it reaches the view model set last, not
            // the one present at construction.
            if (bound != null) bound.openMore();
        });
    }

    public void setVm(Default1VM vm) {
        setBound(vm);
    }

    @Override
    protected void bind(Default1VM vm) {
        ImageBindings.loadImage(image, vm.getHeroUrl(), null, null, null, vm.getHeroIconId(), null, null, null);
    }
}
