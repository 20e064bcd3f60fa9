package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.view.view.HomeHeroOptionsHorizontal;
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM;

import app.ui.binding.HeroOptionsBindingsKt;

/**
 * Binding of layout/home_hero_options_horizontal, a hero's row of option buttons (its root): the
 * options its view model builds, each tap back to the view model. Live data slot: 0 the options.
 */
public class HomeHeroOptionsHorizontalBinding extends OdBinding<HomeHeroOptionsVM> {

    public final HomeHeroOptionsHorizontal options;

    public HomeHeroOptionsHorizontalBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1, 1);
        options = (HomeHeroOptionsHorizontal) root;
    }

    public void setVm(HomeHeroOptionsVM vm) {
        setBound(vm);
    }

    @Override
    protected void bind(HomeHeroOptionsVM vm) {
        updateLiveDataRegistration(0, vm.getItems());
        HeroOptionsBindingsKt.bindViewModel(options, vm);
        HeroOptionsBindingsKt.setOptions(options, vm.getItems().getValue());
    }
}
