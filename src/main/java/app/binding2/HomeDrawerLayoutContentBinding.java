/*
 * Binds the drawer content with dirty-flag bookkeeping: setters and live data callbacks set bits
 * under a lock, and executeBindings takes and clears those bits, then redraws only the parts they
 * cover. A new view model or a full invalidation rebinds everything, including the header,
 * settings, alarm and menu entries and a fresh station switcher adapter. Otherwise a change in
 * menu items, alarm state or the no-alarms flag refreshes only its own part. Both variable names
 * for the view model and for the owner end up in the same two fields.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.viewmodel.view.DrawerVM;
import com.renvolia.templateapp.viewmodel.view.StationSwitcherVM;

import java.util.ArrayList;
import java.util.List;

import app.BR;
import app.content.AppContentManager;
import drawer.StationSwitcherAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.ui.binding.DrawerRecyclerViewKt;
import com.renvolia.templateapp.view.view.DrawerRecyclerView;
import images.ImageBindings;
import kotlin.Unit;
import menu.MenuItem;

/**
 * Binding of layout/home_drawer_layout_content, included in the home navigation view. It holds the
 * drawer's view model (vm or viewModel) and owner (owner or lifecycleOwnerField) and shows the header
 * logo, the menu entries (live data slot 0), the settings and alarm entries (the alarm icon follows
 * the alarm's state, slot 1; it is hidden when there are no alarms, slot 2) and the station switcher.
 */
public class HomeDrawerLayoutContentBinding extends ViewDataBinding {

    /**
     * The root view, kept from binding slot 0 so it can be untagged.
     */
    private final LinearLayout container;
    public final ImageView headerLogo;
    public final DrawerRecyclerView menuList;
    public final ImageView settingsEntry;
    public final ImageView alarmEntry;
    public final RecyclerView stationSwitcher;

    protected DrawerVM vm;
    protected LifecycleOwner owner;

    // 0x1-0x4 live data slots 0-2 changed, 0x8 the view model, 0x10 full rebind
    private long dirtyFlags = -1L;

    public HomeDrawerLayoutContentBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings collects the six tagged views of the layout into the array the private
        // constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private HomeDrawerLayoutContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local field slots: the menu items, the alarm state and the no-alarms flag.
        super(bindingComponent, root, 3);
        this.container = (LinearLayout) bindings[0];
        // Each view's binding tag is cleared once it has been picked up.
        this.container.setTag(null);
        this.headerLogo = (ImageView) bindings[1];
        this.headerLogo.setTag(null);
        this.menuList = (DrawerRecyclerView) bindings[2];
        this.menuList.setTag(null);
        this.settingsEntry = (ImageView) bindings[3];
        this.settingsEntry.setTag(null);
        this.alarmEntry = (ImageView) bindings[4];
        this.alarmEntry.setTag(null);
        this.stationSwitcher = (RecyclerView) bindings[5];
        this.stationSwitcher.setTag(null);
        // The listeners read the vm field when clicked, so they follow whichever view model was
        // set last and do nothing while it is null.
        this.settingsEntry.setOnClickListener(v -> { if (vm != null) vm.onSettingsClicked(); });
        this.alarmEntry.setOnClickListener(v -> { if (vm != null) vm.onAlarmClicked(); });
        setRootTag(root);
        // Dirty flags start at -1, and this replaces them with the full-rebind bit so the first
        // pass binds everything.
        invalidateAll();
    }

    public void setVm(DrawerVM vm) {
        this.vm = vm;
        // The bit is set under the binding's lock because executeBindings reads and clears the
        // flags under the same lock.
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        // Observers of the binding itself learn that its vm property changed.
        notifyPropertyChanged(BR.vm);
        requestRebind();
    }

    public void setViewModel(DrawerVM viewModel) {
        // The second variable name maps to the same field, so either layout variant can set it.
        setVm(viewModel);
    }

    public DrawerVM getVm() {
        return vm;
    }

    public void setOwner(LifecycleOwner owner) {
        this.owner = owner;
        // Forwarding to ViewDataBinding lets the registered live data follow this owner; if no
        // owner is set, the menu, alarm and no-alarms slots are not observed.
        setLifecycleOwner(owner);
        notifyPropertyChanged(BR.lifecycleOwner);
    }

    public void setLifecycleOwnerField(LifecycleOwner owner) {
        setOwner(owner);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed: any earlier bits are dropped because the full-rebind bit
            // already covers them.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Flags of zero mean the last executeBindings has consumed every change.
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Both view model ids go to setVm, but only BR.lifecycleOwner is accepted for the owner;
        // any other id returns false.
        if (BR.vm == variableId || BR.viewModel == variableId) {
            setVm((DrawerVM) variable);
            return true;
        }
        if (BR.lifecycleOwner == variableId) {
            setOwner((LifecycleOwner) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps slot 0, 1 or 2 to bit 0x1, 0x2 or 0x4; for example, a change in the no-alarms live
        // data (slot 2) sets 0x4, and the next pass reruns only the visibility block.
        if (localFieldId >= 0 && localFieldId < 3 && fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 1L << localFieldId;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing the flags under the lock means a change that arrives during
            // binding sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DrawerVM vm = this.vm;
        // 0x18 covers both the view-model bit 0x8 and the full-rebind bit 0x10; either one
        // refreshes every part below.
        boolean all = (dirtyFlags & 0x18L) != 0L;
        if (all) {
            // With a null view model, null is passed, which leaves the logo to whatever loadImage
            // does with a null source.
            ImageBindings.loadImage(headerLogo, vm != null ? vm.getHeaderText() : null, null, null, null, null, null, null, null);
            ImageBindings.loadImage(settingsEntry, vm != null ? vm.getSubtitle() : null, null, null, null, vm != null ? vm.getHeaderIcon() : null, null, null, null);
            bindStationSwitcher(vm);
        }
        if (all || (dirtyFlags & 0x1L) != 0L) {
            LiveData<ArrayList<MenuItem>> items = vm != null ? vm.getMenuItems() : null;
            // Registering slot 0 again on every menu pass swaps the observed live data when a new
            // view model brings a different instance; passing null drops the observation.
            updateLiveDataRegistration(0, items);
            bindMenu(vm, items != null ? items.getValue() : null);
        }
        if (all || (dirtyFlags & 0x2L) != 0L) {
            LiveData<Boolean> enabled = vm != null ? vm.getAlarmEnabled() : null;
            updateLiveDataRegistration(1, enabled);
            // A null live data or a null value both count as off, so the icon uses the station
            // title and disabled subtitle icon.
            boolean on = enabled != null && Boolean.TRUE.equals(enabled.getValue());
            ImageBindings.loadImage(alarmEntry,
                    vm == null ? null : on ? vm.getTitle() : vm.getStationTitle(), null, null, null,
                    vm == null ? null : on ? vm.getSubtitleIcon() : vm.getSubtitleIconDisabled(), null, null, null);
        }
        if (all || (dirtyFlags & 0x4L) != 0L) {
            LiveData<Boolean> noAlarms = vm != null ? vm.getNoAlarms() : null;
            updateLiveDataRegistration(2, noAlarms);
            // Only an explicit true hides the alarm entry; null or false keeps it visible.
            alarmEntry.setVisibility(noAlarms != null && Boolean.TRUE.equals(noAlarms.getValue()) ? View.GONE : View.VISIBLE);
        }
    }

    private void bindMenu(DrawerVM vm, List<MenuItem> items) {
        // Passes a copy of the current list, so the drawer does not hold the view model's own list
        // instance.
        DrawerRecyclerViewKt.bindDrawer(menuList, items != null ? new ArrayList<>(items) : null, getLifecycleOwner(),
                vm != null ? vm.getMenuItemListener() : null, null);
    }

    private void bindStationSwitcher(DrawerVM vm) {
        // As in DrawerVM, the switcher exists only with more than one station.
        boolean visible = vm != null && vm.isStationSwitcherVisible() && AppContentManager.INSTANCE.getStationCount() > 1
                && vm.getStationSwitcher().getStations() != null;
        // Any failed condition, a null view model included, hides the switcher and returns before
        // an adapter is built.
        stationSwitcher.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) return;
        StationSwitcherVM switcher = vm.getStationSwitcher();
        List<Startup.Station> stations = switcher.getStations();
        // The layout manager is created only once; on later passes only the adapter is replaced.
        if (stationSwitcher.getLayoutManager() == null) stationSwitcher.setLayoutManager(new LinearLayoutManager(stationSwitcher.getContext()));
        // Each full bind installs a new adapter built from the current station list.
        stationSwitcher.setAdapter(new StationSwitcherAdapter(stations, station -> {
            // The lambda returns Unit.INSTANCE because the adapter takes a Kotlin function; the
            // second argument of onStationItemSelected is always null here.
            switcher.onStationItemSelected(station, null);
            return Unit.INSTANCE;
        }));
    }
}
