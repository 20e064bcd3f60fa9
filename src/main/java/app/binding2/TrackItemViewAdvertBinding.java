package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/track_item_view_advert; binds its root only until its screen's views are bound. */
public class TrackItemViewAdvertBinding extends RootOnlyBinding {

    public TrackItemViewAdvertBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
