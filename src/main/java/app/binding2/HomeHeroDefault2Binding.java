/*
 * Binds the default hero with options: bind loads the hero image, then passes this binding's
 * lifecycle owner and the options view model to the nested options-row binding and runs it at
 * once. The included row is created through INCLUDES, which places its binding in view slot 3. No
 * live data is observed here.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.adapter.home.hero.default2.Default2VM;

import images.ImageBindings;

/**
 * Binding of layout/home_hero_default2, the default hero with options: its image (binding_1) and,
 * in its bar (2), the included options row (3).
 */
public class HomeHeroDefault2Binding extends OdBinding<Default2VM> {

    private static final IncludedLayouts INCLUDES = new IncludedLayouts(4);

    static {
        // Declares that view 2 includes home_hero_options_horizontal and that its binding goes
        // into slot 3, which the constructor then casts to HomeHeroOptionsHorizontalBinding.
        INCLUDES.setIncludes(2, new String[]{"home_hero_options_horizontal"}, new int[]{3}, new int[]{R.layout.home_hero_options_horizontal});
    }

    public final ImageView image;
    public final HomeHeroOptionsHorizontalBinding options;

    public HomeHeroDefault2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4, 0, INCLUDES);
        image = (ImageView) views[1];
        options = (HomeHeroOptionsHorizontalBinding) views[3];
    }

    public void setVm(Default2VM vm) {
        setBound(vm);
    }

    @Override
    protected void bind(Default2VM vm) {
        ImageBindings.loadImage(image, vm.getHeroUrl(), null, null, null, vm.getHeroIconId(), null, null, null);
        // The owner is handed on first, so the nested row can observe its own live data with it.
        options.setLifecycleOwner(getLifecycleOwner());
        options.setVm(vm.getHomeHeroOptionsVM());
        // Runs the nested row's binding now, so it is drawn in the same pass as the image instead
        // of waiting for its own scheduled rebind.
        options.executePendingBindings();
    }
}
