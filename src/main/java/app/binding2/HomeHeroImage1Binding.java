/*
 * Binds an image hero slide: the title text comes from the caller of setVm and the image URL from
 * the view model, with no live data observed.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.image1.Image1VM;

import images.ImageBindings;

/** Binding of layout/home_hero_image1, an image slide: its image (binding_1) and title (2). */
public class HomeHeroImage1Binding extends OdBinding<Image1VM> {

    public final ImageView image;
    public final TextView title;

    public HomeHeroImage1Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3, 0);
        image = (ImageView) views[1];
        title = (TextView) views[2];
    }

    /** The view model and the slide's title. */
    public void setVm(Image1VM vm, CharSequence slideTitle) {
        // The title is set directly here, not in bind, so it changes only when setVm is called
        // again.
        title.setText(slideTitle);
        setBound(vm);
    }

    @Override
    protected void bind(Image1VM vm) {
        ImageBindings.loadImage(image, vm.getUrl(), null, null, null, null, null, null, null);
    }
}
