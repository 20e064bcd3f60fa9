/*
 * Looks up the station image once by id and keeps the station change view model for later reads.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.activity.ellarex.EllaRexActivityVM;

/** Binding of layout/activity_station_change: the station image the change carries over, and the view model. */
public class ActivityEllaRexBinding extends RootOnlyBinding {

    public final ImageView stationImage;

    protected EllaRexActivityVM mViewModel;

    public ActivityEllaRexBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // findViewById returns null if the layout lacks the id, leaving the field null.
        stationImage = root.findViewById(R.id.station_image);
    }

    /**
     * Only stores the reference; nothing is bound.
     */
    public void setViewModel(EllaRexActivityVM viewModel) {
        mViewModel = viewModel;
    }

    public EllaRexActivityVM getViewModel() {
        return mViewModel;
    }
}
