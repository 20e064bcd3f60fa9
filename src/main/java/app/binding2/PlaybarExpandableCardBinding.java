package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/playbar_expandable_card; binds its root only until its screen's views are bound. */
public class PlaybarExpandableCardBinding extends RootOnlyBinding {

    public PlaybarExpandableCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
