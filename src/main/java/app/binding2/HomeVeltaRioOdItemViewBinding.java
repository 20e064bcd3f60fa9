/*
 * Shared base for the episode belt items, where subclasses supply the layout. bind sets the title
 * text and routes a tap on the root to the model, and no live data is registered.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.VeltaRioODItemVM;

/**
 * Base of the belt episode bindings (layouts home_content_belt_od_item_view_theme_*): the episode's image and
 * title; a tap plays it.
 */
public abstract class HomeVeltaRioOdItemViewBinding extends OdBinding<VeltaRioODItemVM> {

    public final ImageView image;

    protected HomeVeltaRioOdItemViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3, 0);
        image = (ImageView) views[2];
    }

    public void setVm(VeltaRioODItemVM vm) {
        setBound(vm);
    }

    public VeltaRioODItemVM getVm() {
        return bound;
    }

    @Override
    protected void bind(VeltaRioODItemVM vm) {
        ((TextView) views[1]).setText(vm.getOdItemVm().getTitle());
        // The listener is replaced on each bind and captures that model, so a tap always goes to
        // the model bound last.
        getRoot().setOnClickListener(v -> vm.onItemClicked());
    }
}
