package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.renvolia.templateapp.viewmodel.view.HomeHeroVM;

import app.ui.binding.HeroSlidesBinderKt;
import com.renvolia.framework.mvvvm.ViewStyleAdapters;

/**
 * Binding of layout/home_hero_layout, the home page's hero: the feed's hero slides (binding_1; a tap
 * on a slide opens its link) and the description of what is on now (binding_2).
 */
public class HomeHeroLayoutBinding extends OdBinding<HomeHeroVM> {

    public final ViewPager2 slides;
    public final TextView description;
    private boolean slidesBound;

    public HomeHeroLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // One live data: the description.
        super(bindingComponent, root, 3, 1);
        slides = (ViewPager2) views[1];
        description = (TextView) views[2];
    }

    public void setVm(HomeHeroVM vm) {
        setBound(vm);
    }

    public HomeHeroVM getVm() {
        return bound;
    }

    @Override
    protected void bind(HomeHeroVM vm) {
        if (!slidesBound && getLifecycleOwner() != null) {
            slidesBound = true;
            HeroSlidesBinderKt.bindHeroSlides(slides, vm.getSlides(), vm.getActions(), getLifecycleOwner());
        }
        LiveData<String> text = vm.getDescription();
        updateLiveDataRegistration(0, text);
        description.setText(text.getValue());
        ViewStyleAdapters.setTextColor(description, vm.getStyle().getComingUpTitleTextColor());
    }
}
