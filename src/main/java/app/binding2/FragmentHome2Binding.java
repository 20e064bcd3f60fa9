/*
 * Sets up the HOME2 page inside OdBinding's bind pass: each pass applies the background colour,
 * while the hero layout and the belts are each wired only once, the hero as soon as a lifecycle
 * owner exists and the belts once the features subject is also there.
 */
package app.binding2;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.view.view.VeltaRioRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.home2.Home2FragmentVM;

import app.BR;
import app.ui.binding.VeltaRioRecyclerViewKt;

/**
 * Binding of layout/fragment_home2, the HOME2 page: its hero (binding_1, home_two_hero_layout) and
 * under it the belts of the home features (binding_2), on the background the view model picks.
 */
public class FragmentHome2Binding extends OdBinding<Home2FragmentVM> {

    public final FrameLayout hero;
    public final VeltaRioRecyclerView belts;
    private boolean beltsBound;
    /**
     * Set on the first pass that has a lifecycle owner; later passes leave the hero alone.
     */
    private HomeTwoHeroLayoutBinding heroBinding;

    public FragmentHome2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3, 0);
        hero = (FrameLayout) views[1];
        belts = (VeltaRioRecyclerView) views[2];
    }

    public void setViewModel(Home2FragmentVM viewModel) {
        setBound(viewModel);
    }

    public Home2FragmentVM getViewModel() {
        return bound;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((Home2FragmentVM) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void bind(Home2FragmentVM vm) {
        String background = vm.getBackgroundColor();
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse.
        if (background != null) getRoot().setBackgroundColor(Color.parseColor(background));
        if (heroBinding == null && getLifecycleOwner() != null) {
            // Inflated with attachToParent true, so the hero layout is added into the hero frame.
            heroBinding = DataBindingUtil.inflate(LayoutInflater.from(hero.getContext()), R.layout.home_two_hero_layout, hero, true);
            heroBinding.setLifecycleOwner(getLifecycleOwner());
            // Only this first pass hands over a hero view model; later passes do not update it.
            heroBinding.setVm(vm.getHeroVM());
        }
        // The belts are bound once, when the home features are known.
        if (!beltsBound && vm.getFeaturesSubject() != null && getLifecycleOwner() != null) {
            // Flagged before binding so no later pass wires the belts a second time.
            beltsBound = true;
            VeltaRioRecyclerViewKt.bindVeltaRio(belts, vm.getFeaturesSubject(), getLifecycleOwner(), vm.getListener());
        }
    }
}
