/*
 * Holds the views the home screen's layouts have in common and four variable fields shared by two
 * subclass variants, one per layout. Each pair of fields (vm and lifecycleOwner, viewModel and
 * lifecycleOwnerField) belongs to one variant. In this base class every setter is empty and the
 * getters return whatever a subclass has stored in the protected fields. The constructor only
 * forwards the binding component, root and local field count to ViewDataBinding and stores the
 * views it receives.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.navigation.NavigationView;
import com.renvolia.framework.mvvvm.view.AIMAppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMToolbar;
import com.renvolia.templateapp.view.view.HomeDrawerLayout;
import com.renvolia.templateapp.viewmodel.activity.home.HomeActivityVM;

/**
 * Base of the home screen's bindings: HomeActivityBindingImpl (layout/activity_home, variables vm and
 * owner) and HomeActivityBinding2 (layout-sw720dp-port/activity_home, variables viewModel and
 * lifecycleOwnerField). A variant ignores the setters of the other's variables.
 */
public abstract class HomeActivityBinding extends ViewDataBinding {

    public final AIMAppBarLayout appBar;
    /** Null in the tablet variant, which has no drawer. */
    public final HomeDrawerLayout drawer;
    public final ImageView logoView;
    public final FrameLayout contentFrame;
    public final NavigationView navigationView;
    public final AIMToolbar toolbar;
    public final ToolbarCommonActionsBinding toolbarCommonActions;

    /**
     * Backing field of getVm; only a subclass that overrides setVm writes it.
     */
    protected HomeActivityVM vm;
    protected LifecycleOwner lifecycleOwner;
    /**
     * Backing field of getViewModel, the other variant's name for the same kind of view model.
     */
    protected HomeActivityVM viewModel;
    protected LifecycleOwner lifecycleOwnerField;

    protected HomeActivityBinding(Object bindingComponent, View root, int localFieldCount, AIMAppBarLayout appBar,
            HomeDrawerLayout drawer, ImageView logoView, FrameLayout contentFrame, NavigationView navigationView,
            AIMToolbar toolbar, ToolbarCommonActionsBinding toolbarCommonActions) {
        // localFieldCount is passed through unchanged, so each variant decides how many observable
        // slots it registers.
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
        this.drawer = drawer;
        this.logoView = logoView;
        this.contentFrame = contentFrame;
        this.navigationView = navigationView;
        this.toolbar = toolbar;
        this.toolbarCommonActions = toolbarCommonActions;
    }

    /**
     * Empty here: calling a setter on a variant that does not override it has no effect, so getVm
     * stays null.
     */
    public void setVm(HomeActivityVM vm) {
    }

    public HomeActivityVM getVm() {
        return vm;
    }

    public void setOwner(LifecycleOwner lifecycleOwner) {
    }

    public void setViewModel(HomeActivityVM viewModel) {
    }

    public HomeActivityVM getViewModel() {
        return viewModel;
    }

    public void setLifecycleOwnerField(LifecycleOwner lifecycleOwner) {
    }
}
