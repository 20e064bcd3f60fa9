package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.view.view.VeltaRioItemRecyclerView;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.VeltaRioVM;

import app.ui.binding.VeltaRioBinderKt;
import com.renvolia.framework.mvvvm.ViewStyleAdapters;

/**
 * Binding of layout/home_content_belt_theme_one, one home belt: the feature's title (a tap opens the feature) and the
 * belt of its items, built for the feature by VeltaRioBinder.
 */
public class HomeVeltaRioThemeOneBinding extends OdBinding<VeltaRioVM> {

    public final TextView title;
    public final VeltaRioItemRecyclerView belt;
    private LifecycleOwner lv;
    private Startup.Station.Feature boundFeature;

    public HomeVeltaRioThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3, 0);
        title = (TextView) views[1];
        belt = (VeltaRioItemRecyclerView) views[2];
        title.setOnClickListener(v -> {
            if (bound != null) bound.selectFeature();
        });
    }

    public void setVm(VeltaRioVM vm) {
        setBound(vm);
    }

    public VeltaRioVM getVm() {
        return bound;
    }

    public void setLv(LifecycleOwner lv) {
        this.lv = lv;
        invalidateAll();
    }

    public LifecycleOwner getLv() {
        return lv;
    }

    @Override
    protected void bind(VeltaRioVM vm) {
        Startup.Station.Feature feature = vm.getFeature();
        title.setText(feature != null ? feature.getTitle() : null);
        ViewStyleAdapters.setTextColor(title, vm.getStyle().getComingUpTitleTextColor());
        // The belt is built once per feature; a rebind for the same feature keeps it.
        if (feature != boundFeature && lv != null) {
            boundFeature = feature;
            VeltaRioBinderKt.bind(belt, feature, vm.getLayout(), lv, vm);
        }
    }
}
