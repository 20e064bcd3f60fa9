package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_advert; binds its root only until its screen's views are bound. */
public class HomeVeltaRioAdvertBinding extends RootOnlyBinding {

    public HomeVeltaRioAdvertBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    protected com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.advert.VeltaRioAdvertVM mVm;

    public void setVm(com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.advert.VeltaRioAdvertVM vm) {
        mVm = vm;
    }

    public com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.advert.VeltaRioAdvertVM getVm() {
        return mVm;
    }
}
