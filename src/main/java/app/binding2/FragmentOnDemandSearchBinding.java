/*
 * Gives callers the search field and the results frame, both found by id in the inflated layout,
 * and binds no variables of its own.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.R;

/** Binding of layout/fragment_on_demand_search: the search field and the frame its results show in. */
public class FragmentOnDemandSearchBinding extends RootOnlyBinding {

    public final SearchView searchField;
    public final FrameLayout results;

    public FragmentOnDemandSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null if the layout lacks either id.
        searchField = root.findViewById(R.id.od_search_field);
        results = root.findViewById(R.id.od_search_results);
    }
}
