package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/track_item_view_advert; binds its root only until its screen's views are bound. */
public class TrackItemViewAdvertBinding extends RootOnlyBinding {

    public TrackItemViewAdvertBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    private com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM vm;

    public com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM getVm() {
        return vm;
    }

    public void setVm(com.renvolia.templateapp.viewmodel.adapter.tracks.TrackItemVM vm) {
        this.vm = vm;
    }
}
