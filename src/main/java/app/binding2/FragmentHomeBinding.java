package app.binding2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;

import com.renvolia.templateapp.view.view.VeltaRioRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.home.HomeFragmentVM;

import app.BR;
import app.ui.binding.VeltaRioRecyclerViewKt;

/**
 * Binding of layout/fragment_home, the HOME page: the hero (binding_1) and under it the belts of
 * the home features (binding_2), on the background the view model picks for the style.
 */
public class FragmentHomeBinding extends OdBinding<HomeFragmentVM> {

    public final FrameLayout hero;
    public final VeltaRioRecyclerView belts;
    private boolean beltsBound;
    private HomeHeroLayoutBinding heroBinding;

    public FragmentHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3, 0);
        hero = (FrameLayout) views[1];
        belts = (VeltaRioRecyclerView) views[2];
    }

    public void setViewModel(HomeFragmentVM viewModel) {
        setBound(viewModel);
    }

    public HomeFragmentVM getViewModel() {
        return bound;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((HomeFragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void bind(HomeFragmentVM vm) {
        String background = vm.getBackgroundColor();
        if (background != null) getRoot().setBackgroundColor(Color.parseColor(background));
        // The hero is the home hero's layout, bound to the page's hero view model.
        if (heroBinding == null && getLifecycleOwner() != null) {
            heroBinding = DataBindingUtil.inflate(LayoutInflater.from(hero.getContext()), R.layout.home_hero_layout, hero, true);
            heroBinding.setLifecycleOwner(getLifecycleOwner());
            heroBinding.setVm(vm.getHeroVm());
        }
        // The belts are bound once, when the home features are known.
        if (!beltsBound && vm.getFeatures() != null && getLifecycleOwner() != null) {
            beltsBound = true;
            VeltaRioRecyclerViewKt.bindVeltaRio(belts, vm.getFeatures(), getLifecycleOwner(), vm.getListener());
        }
    }
}
