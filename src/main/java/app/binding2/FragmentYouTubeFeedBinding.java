package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_you_tube_feed; binds its root only until its screen's views are bound. */
public class FragmentYouTubeFeedBinding extends RootOnlyBinding {

    public FragmentYouTubeFeedBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
