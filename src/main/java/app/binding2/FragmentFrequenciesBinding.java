/*
 * Rebuilds its rows on each binding pass from the view model's LiveData values: the items, the
 * device location and the two fallback coordinates are registered as local ids 0 to 3, and a
 * change to any of them marks the binding dirty and returns true, asking for another pass. bind is
 * the only way in, since setVariable accepts nothing; it stores the view model, takes a lifecycle
 * owner from the view tree when none is set, schedules a pass and then asks for the frequencies.
 */
package app.binding2;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import com.renvolia.templateapp.R;

import java.util.List;

import frequencies.FrequencyItem;

/**
 * Binding of layout/fragment_frequencies: the view model's frequencies (one row each: area and frequency), the
 * empty state while there are none, and the position it publishes (the device's location, else the fallback).
 * Once bound, it asks the view model for the frequencies: the list's items, then the location request.
 */
public class FragmentFrequenciesBinding extends ViewDataBinding {

    private final Object[] views;
    private boolean dirty;

    public FragmentFrequenciesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 4);
        // Four mapped views: index 1 shows the position, index 2 holds the rows and index 3 is the
        // empty state.
        views = mapBindings(bindingComponent, root, 4, null, null);
        for (Object view : views) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    private com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM viewModel;
    private androidx.fragment.app.FragmentManager fragmentManager;

    public void bind(com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM viewModel) {
        this.viewModel = viewModel;
        // The LiveData registrations need a lifecycle owner to observe, so one is taken from the
        // view tree if the caller set none.
        if (getLifecycleOwner() == null) setLifecycleOwner(ViewTreeLifecycleOwner.get(getRoot()));
        invalidateAll();
        viewModel.requestFrequencies();
    }

    public com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM getViewModel() {
        return viewModel;
    }

    public void setFragmentManager(androidx.fragment.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // Returning true tells the binding a rebind is needed after any registered LiveData
        // changes.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before anything is read, so a change arriving mid-pass sets it again and
            // schedules another pass.
            dirty = false;
        }
        com.renvolia.templateapp.viewmodel.fragment.frequencies.FrequenciesFragmentVM vm = viewModel;
        if (vm == null) return;
        updateLiveDataRegistration(0, vm.getItems());
        updateLiveDataRegistration(1, vm.getLocation());
        updateLiveDataRegistration(2, vm.getFallbackLatitude());
        updateLiveDataRegistration(3, vm.getFallbackLongitude());
        Context context = getRoot().getContext();
        LinearLayout list = (LinearLayout) views[2];
        // Rows are rebuilt from scratch on each pass, so old rows never pile up.
        list.removeAllViews();
        List<FrequencyItem> items = vm.getItems().getValue();
        if (items != null) {
            for (FrequencyItem item : items) {
                TextView row = new TextView(context);
                row.setText(item.getArea() + "  " + item.getFrequency());
                list.addView(row);
            }
        }
        ((View) views[3]).setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
        Location location = vm.getLocation().getValue();
        // The device's location wins; otherwise each coordinate comes from its own fallback
        // LiveData.
        Double latitude = location != null ? Double.valueOf(location.getLatitude()) : vm.getFallbackLatitude().getValue();
        // If either coordinate is null the text is blank; for example, no location, a fallback
        // latitude of 1.5 and no fallback longitude give an empty string.
        Double longitude = location != null ? Double.valueOf(location.getLongitude()) : vm.getFallbackLongitude().getValue();
        ((TextView) views[1]).setText(latitude == null || longitude == null ? ""
                : context.getString(R.string.frequencies_position, latitude, longitude));
    }
}
