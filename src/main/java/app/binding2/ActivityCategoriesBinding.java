/*
 * Wires the continue button to the categories view model, which is held in a field and read when
 * the button is clicked.
 */
package app.binding2;

import android.view.View;
import android.widget.Button;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.viewmodel.activity.categories.CategoriesActivityVM;

/** Binding of layout/activity_categories: the topic list's container and the button that moves on (requestCategories). */
public class ActivityCategoriesBinding extends RootOnlyBinding {

    public final Button continueButton;

    public ActivityCategoriesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The layout must hold a view with this id, or the next line throws a
        // NullPointerException.
        continueButton = root.findViewById(com.renvolia.templateapp.R.id.continue_button);
        continueButton.setOnClickListener(v -> {
            // A click before setViewModel, or after it was set to null, does nothing.
            if (mViewModel != null) mViewModel.requestCategories();
        });
    }

    protected CategoriesActivityVM mViewModel;

    /**
     * No rebind is needed, because the click listener reads the field at click time.
     */
    public void setViewModel(CategoriesActivityVM viewModel) {
        mViewModel = viewModel;
    }

    public CategoriesActivityVM getViewModel() {
        return mViewModel;
    }
}
