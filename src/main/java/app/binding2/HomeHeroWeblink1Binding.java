/*
 * Binds the web link hero: the slide held by its view model gives the title and image, and more
 * calls openMoreInfo on the bound model. No live data is registered, so these views change only
 * when bind runs again.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1.WebLink1VM;

import images.ImageBindings;

/**
 * Binding of layout/home_hero_weblink1, the web link hero: the slide's image (binding_1) and title
 * (binding_2); more (binding_3) asks for the slide's options.
 */
public class HomeHeroWeblink1Binding extends OdBinding<WebLink1VM> {

    public final ImageView image;
    public final TextView title;

    public HomeHeroWeblink1Binding(DataBindingComponent bindingComponent, View root) {
        // 4 covers views 0 to 3, and the 0 slots are because bind reads the slide directly.
        super(bindingComponent, root, 4, 0);
        image = (ImageView) views[1];
        title = (TextView) views[2];
        ((View) views[3]).setOnClickListener(v -> {
            if (bound != null) bound.openMoreInfo();
        });
    }

    public void setVm(WebLink1VM vm) {
        setBound(vm);
    }

    @Override
    protected void bind(WebLink1VM vm) {
        Startup.Station.Feature.HeroSlide slide = vm.getSlide();
        // A null slide leaves both the title and the image url null.
        title.setText(slide != null ? slide.getTitle() : null);
        ImageBindings.loadImage(image, slide != null ? slide.getUrl() : null, null, null, null, null, null, null, null);
    }
}
