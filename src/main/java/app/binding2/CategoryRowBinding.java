/*
 * Turns the row's root switch into the topic's toggle: setVariable takes the row view model and
 * asks for a rebind, executeBindings writes the topic name and on state into the switch, and a
 * click calls the view model's toggle.
 */
package app.binding2;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.adapter.categories.CategoryRowVM;

import app.BR;

/** Binding of layout/category_row: a switch with the topic's name, on while notifications for it are; a tap toggles it. */
public class CategoryRowBinding extends RootOnlyBinding {

    private final SwitchCompat row;
    private CategoryRowVM viewModel;

    public CategoryRowBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The layout's root must itself be a SwitchCompat, or this cast throws ClassCastException.
        row = (SwitchCompat) root;
        row.setOnClickListener(v -> {
            if (viewModel != null) viewModel.toggleNotification();
        });
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is refused with false, and the stored view model stays as it was.
        if (BR.viewModel != variableId) return false;
        viewModel = (CategoryRowVM) variable;
        invalidateAll();
        return true;
    }

    @Override
    protected void executeBindings() {
        super.executeBindings();
        // With no view model or no topic the switch keeps its earlier text and state; the on value
        // is read, not observed, so the switch reflects it as of this pass, and null counts as
        // off.
        if (viewModel != null && viewModel.getNotificationTopic() != null) {
            row.setText(viewModel.getNotificationTopic().getName());
            row.setChecked(Boolean.TRUE.equals(viewModel.getNotificationOn().getValue()));
        }
    }
}
