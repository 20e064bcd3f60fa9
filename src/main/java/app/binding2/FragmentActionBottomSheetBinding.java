package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/fragment_action_bottom_sheet; binds its root only until its screen's views are bound. */
public class FragmentActionBottomSheetBinding extends RootOnlyBinding {

    public FragmentActionBottomSheetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
