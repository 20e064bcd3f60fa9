package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout/action_sheet_row_item; binds its root only until its screen's views are bound. */
public class ActionSheetRowItemBinding extends RootOnlyBinding {

    public ActionSheetRowItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
