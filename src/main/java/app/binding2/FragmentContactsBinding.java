/*
 * Binds the station's contacts grid: setVariable takes only BR.viewModel and passes it to
 * setBound, and bind hands the items, lifecycle owner and item listener to
 * ContactsBindingsKt.setStationSwitcher.
 */
package app.binding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.view.view.ContactsRecyclerView;
import com.renvolia.templateapp.viewmodel.fragment.contacts.ContactsFragmentVM;

import app.BR;
import app.ui.binding.ContactsBindingsKt;

/** Binding of layout/fragment_contacts: the grid of the station's contacts; a tap goes to the view model's listener. */
public class FragmentContactsBinding extends OdBinding<ContactsFragmentVM> {

    public FragmentContactsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 2, 0);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other variable id is declined with false, and the bound view model stays as it was.
        if (BR.viewModel != variableId) return false;
        setBound((ContactsFragmentVM) variable);
        return true;
    }

    @Override
    protected void bind(ContactsFragmentVM vm) {
        // views[1] is cast to ContactsRecyclerView, so the layout's second mapped view must be
        // one.
        ContactsBindingsKt.setStationSwitcher((ContactsRecyclerView) views[1], vm.getItems(), getLifecycleOwner(),
                vm.getItemListener(), true);
    }
}
