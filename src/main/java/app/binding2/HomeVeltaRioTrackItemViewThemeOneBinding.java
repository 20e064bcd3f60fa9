package app.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/home_content_belt_track_item_view_theme_one; binds the row's image and holds its view model. */
public class HomeVeltaRioTrackItemViewThemeOneBinding extends RootOnlyBinding {

    public HomeVeltaRioTrackItemViewThemeOneBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        image = root.findViewById(com.renvolia.templateapp.R.id.image);
    }

    public final ImageView image;

    protected com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks.VeltaRioTrackItemVM mVm;

    public void setVm(com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks.VeltaRioTrackItemVM vm) {
        mVm = vm;
    }

    public com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.tracks.VeltaRioTrackItemVM getVm() {
        return mVm;
    }
}
