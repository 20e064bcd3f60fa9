/*
 * Binds the home screen's views to a HomeActivityVM. A set of dirty-flag bits records which inputs
 * changed, and executeBindings reads only the affected view-model values and pushes them into the
 * app bar, toolbar, drawer, ad views and expandable play bar. LiveData values read during a pass
 * are observed under local field ids 0–8, and their changes come back through onFieldChange, which
 * sets the matching bit and schedules another pass. Setting the vm (0x400), setting the owner
 * (0x200) or invalidating everything (0x800) drives the wider refreshes. Clicks on the two play
 * bar views and play bar state changes flow back into the view model, and the two included
 * layouts' bindings are invalidated, queried and executed along with this one.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.navigation.NavigationView;
import com.renvolia.framework.adverts.view.AIMAdView;
import com.renvolia.framework.mvvvm.ViewStyleAdapters;
import com.renvolia.framework.mvvvm.view.AIMAppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMExpandablePlayBar;
import com.renvolia.framework.mvvvm.view.AIMToolbar;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.core.viewmodel.view.playbar.TAPlayBarVM;
import com.renvolia.templateapp.view.view.HomeDrawerLayout;
import com.renvolia.templateapp.view.view.PlaybarCollapsed;
import com.renvolia.templateapp.view.view.PlaybarExpanded;
import com.renvolia.templateapp.viewmodel.activity.home.HomeActivityVM;
import com.renvolia.templateapp.viewmodel.view.DrawerVM;
import com.renvolia.templateapp.viewmodel.view.StationSwitcherVM;
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM;
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM;
import com.renvolia.templateapp.viewmodel.view.toolbar.hometoolbar.HomeToolbarViewVM;
import adbinding.AdViewBindings;
import adview.AdvertListener;
import privizo.AdvertConfig;
import app.BR;
import app.BindingUtilsKt;
import com.renvolia.templateapp.R;
import app.nowplaying.NowPlayingViewModel;
import app.ui.binding.DrawerBindings;
import app.ui.binding.PlaybarCollapsedBinderKt;
import app.ui.binding.PlaybarExpandedKt;
import listeners.ViewClickListener;
import images.ImageBindings;
import theme.PlayBarBgColor;
import theme.ThemeColor;
import uibinding.AppBarBindings;
import uibinding.ExpandablePlayBarBindings;
import playbar.PlayBarCallback;
import playbar.PlayBarState;
import uibinding.ToolbarBindings;

/**
 * Implements ClickCallback so that both ViewClickListener instances created in the constructor
 * route clicks to onClick with their source id, 1 or 2.
 */
public class HomeActivityBindingImpl extends HomeActivityBinding implements ViewClickListener.ClickCallback {

    /**
     * Built once for all instances. Index 3 (the toolbar) includes toolbar_common_actions, whose
     * binding lands at index 15, and index 14 (the navigation view) includes
     * home_drawer_layout_content at index 16.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 18 is the total slot count: indices 0–14 are views of this layout, 15 and 16 are the
        // included bindings, and 17 is contentFrame.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(3, new String[]{"toolbar_common_actions"}, new int[]{15}, new int[]{R.layout.toolbar_common_actions});
        sIncludes.setIncludes(14, new String[]{"home_drawer_layout_content"}, new int[]{16}, new int[]{R.layout.home_drawer_layout_content});
        sViewsWithIds = new SparseIntArray();
        // contentFrame has no binding expression, so it is found by id rather than by tag.
        sViewsWithIds.put(R.id.contentFrame, 17);
    }

    // views
    private final AIMAdView adTopView;
    private final AIMExpandablePlayBar playBar;
    private final PlaybarExpanded playbarExpanded;
    private final PlaybarCollapsed playbarCollapsed;
    /**
     * Binding of the included drawer content. During executeBindings it receives the drawer view
     * model and the owner, and it is executed at the end of each pass.
     */
    private final HomeDrawerLayoutContentBinding mboundView141;
    private final AIMAdView mboundView5;
    private final AIMAdView mboundView6;
    private final AIMAdView mboundView7;
    private final AIMAdView mboundView8;
    private final AIMAdView mboundView9;
    /**
     * Root-level layout whose background follows the style's primary background colour and whose
     * accessibility importance follows the play bar state.
     */
    private final LinearLayout mboundView1;
    /**
     * Attached to playbarCollapsed with source id 2; a click expands the play bar.
     */
    private final View.OnClickListener mCallback2;
    /**
     * Attached to playbarExpanded with source id 1; a click collapses the play bar.
     */
    private final View.OnClickListener mCallback1;

    // listeners
    // Pushes the play bar's state back into the view model (two-way binding).
    private InverseBindingListener bindingStateListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the view's state first, then walks vm → playBar → playBarState, stopping at
            // any null. A state change that arrives before a vm is set is therefore dropped.
            PlayBarState pbState = playBar.getState();

            HomeActivityVM ahvm = vm;
            if (ahvm != null) {
                PhoneAndTabletPlayBarVM htpvm = ahvm.getPlayBar();
                if (htpvm != null) {
                    // Setting this LiveData notifies its observers, including the registration
                    // under local field 3, which marks 0x8 and reapplies the state to the play bar
                    // on the next pass.
                    MutableLiveData<PlayBarState> pbsld = htpvm.getPlayBarState();
                    if (pbsld != null)
                        pbsld.setValue(pbState);
                }
            }
        }
    };

    // state
    private long dirtyFlags = -1L;

    /**
     * mapBindings walks the inflated root and collects the 18 views and included bindings
     * described by sIncludes and sViewsWithIds into the array used by the private constructor.
     */
    public HomeActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private HomeActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of local observable fields, matching ids 0–8 in onFieldChange. The views
        // passed here become the public fields of HomeActivityBinding.
        super(bindingComponent, root, 9
                , (AIMAppBarLayout) bindings[2]
                , (HomeDrawerLayout) bindings[0]
                , (ImageView) bindings[4]
                , (FrameLayout) bindings[17]
                , (NavigationView) bindings[14]
                , (AIMToolbar) bindings[3]
                , (ToolbarCommonActionsBinding) bindings[15]
        );
        // The tags were only needed by mapBindings to locate these views, so they are cleared once
        // the views are captured.
        this.appBar.setTag(null);
        this.drawer.setTag(null);
        this.logoView.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.adTopView = (AIMAdView) bindings[10];
        this.adTopView.setTag(null);
        this.playBar = (AIMExpandablePlayBar) bindings[11];
        this.playBar.setTag(null);
        this.playbarExpanded = (PlaybarExpanded) bindings[12];
        this.playbarExpanded.setTag(null);
        this.playbarCollapsed = (PlaybarCollapsed) bindings[13];
        this.playbarCollapsed.setTag(null);
        this.mboundView141 = (HomeDrawerLayoutContentBinding) bindings[16];
        // Marking the included bindings as contained makes their rebind requests go through this
        // binding.
        setContainedBinding(this.mboundView141);
        this.mboundView5 = (AIMAdView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (AIMAdView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (AIMAdView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (AIMAdView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (AIMAdView) bindings[9];
        this.mboundView9.setTag(null);
        this.navigationView.setTag(null);
        this.toolbar.setTag(null);
        setContainedBinding(this.toolbarCommonActions);
        // Associates this binding with the root view so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback2 = new ViewClickListener(this, 2);
        mCallback1 = new ViewClickListener(this, 1);
        // Schedules the first full pass; until it runs, no view shows view-model data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing replaces any pending bits. 0x800 is part of each mask
            // such as 0xc00, 0xc47, 0xd38 and 0xe00, so this one bit makes the next pass recompute
            // and apply every value. It also runs the one-time wiring of the drawer toggle and
            // play bar listeners.
            dirtyFlags = 2048L;
        }
        // The included bindings keep their own flags, so they are invalidated explicitly.
        toolbarCommonActions.invalidateAll();
        mboundView141.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The own flags are checked under the lock, then each included binding is asked in turn. A
        // pending change in any of the three makes this method return true.
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        if (toolbarCommonActions.hasPendingBindings()) {
            return true;
        }
        if (mboundView141.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setOwner(LifecycleOwner lifecycleOwner) {
        // Stored in the field read by executeBindings. From there it reaches the station switcher
        // binding (mask 0xe00) and the drawer content's setOwner (mask 0xa00).
        this.lifecycleOwner = lifecycleOwner;
        synchronized (this) {
            // 0x200 matches the drawer group (0xe00) and the owner hand-off (0xa00), but not the
            // toolbar, advert or play bar reads.
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.lifecycleOwner);
        super.requestRebind();
    }

    @Override
    public void setVm(HomeActivityVM vm) {
        this.vm = vm;
        synchronized (this) {
            // 0x400 is in every mask that reads from vm, so a new view model refreshes all derived
            // values. It is not in 0x800, so the one-time listener wiring is not repeated.
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    /**
     * Called when a value observed under localFieldId changes. Each case sets bit 1 << id and
     * returns true so a rebind is scheduled. In executeBindings, ids 0, 1 and 2 are registered to
     * home, non-home and feature visibility, 3 to the play bar state, 4 and 5 to the art image
     * error URL and art image URL, 6 to the toolbar title and 8 to the art image error resource,
     * whatever the handler names say.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDrawerExpandedLiveData((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeStationLiveData((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeDrawerLiveData((MutableLiveData<Boolean>) object, fieldId);
            case 3:
                return onChangePlayBarStateLiveData((MutableLiveData<PlayBarState>) object, fieldId);
            case 4:
                return onChangeTitleLiveData((MutableLiveData<String>) object, fieldId);
            case 5:
                return onChangeTrackLiveData((MutableLiveData<String>) object, fieldId);
            case 6:
                return onChangeSubtitleLiveData((MutableLiveData<String>) object, fieldId);
            case 7:
                return onChangeToolbarVm((ToolbarCommonActionsBinding) object, fieldId);
            case 8:
                return onChangeSelectedIndexLiveData((MutableLiveData<Integer>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only a whole-object change (BR._all), which is what a LiveData observer reports, marks the
     * flag. Any other field id returns false and schedules nothing.
     */
    private boolean onChangeDrawerExpandedLiveData(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x2 reruns the 0xc42 group: non-home visibility is re-read and, when true, the title is
     * re-read and set on the toolbar.
     */
    private boolean onChangeStationLiveData(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x4 re-reads feature visibility and reapplies the app bar elevation.
     */
    private boolean onChangeDrawerLiveData(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x8 re-reads the play bar state and reapplies it to the play bar and to the
     * accessibility importance of mboundView1.
     */
    private boolean onChangePlayBarStateLiveData(MutableLiveData<PlayBarState> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x10 falls in mask 0xd30, so all three art image values and the play bar colour are
     * re-read and passed to exposeThemeToButton together.
     */
    private boolean onChangeTitleLiveData(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x20 takes the same 0xd30 path as bit 0x10.
     */
    private boolean onChangeTrackLiveData(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x40 is in 0xc42, so non-home visibility is re-read too, and the title is only shown if
     * that is still true.
     */
    private boolean onChangeSubtitleLiveData(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x80 is outside mask 0xf7f and every apply mask. It schedules a pass that re-reads
     * nothing, although the included bindings are still executed at the end of that pass.
     */
    private boolean onChangeToolbarVm(ToolbarCommonActionsBinding toolbarVm, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x100 is in 0xd38 and 0xd30, like bits 0x10 and 0x20.
     */
    private boolean onChangeSelectedIndexLiveData(MutableLiveData<Integer> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the owner to the base class for LiveData observation and to both included
        // bindings. No dirty bit is set here.
        super.setLifecycleOwner(lifecycleOwner);
        toolbarCommonActions.setLifecycleOwner(lifecycleOwner);
        mboundView141.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change that arrives while this
        // pass runs sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Fields are read once into locals so the whole pass uses one vm and one owner.
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        HomeActivityVM vm = this.vm;
        int logoVisibility;
        DrawerVM vmDrawer;
        String toolbarBackgroundColor;
        String menuTextColor;
        AdvertConfig adManagerBanner;
        String primaryBackgroundColor;
        String playBarBgColorValue;
        int playBarAccessibility;
        String artImageUrl;
        String artImageErrorUrl;
        ThemeColor primaryColor;
        AdvertConfig liveAudioPreRoll;
        HomeToolbarViewVM vmToolbar;
        AdvertConfig admobBanner;
        Integer artImageErrorRes;
        AdvertConfig tritonBanner;
        Languages.Language.Strings strings;
        String stationId;
        AdvertListener playBarListener;
        StationSwitcherVM stationSwitcher;
        boolean featureVisible;
        boolean nonHomeVisible;
        PlayBarCallback playBarCallback;
        AdvertConfig aimBanner;
        PlayBarState playBarState;
        AdvertConfig adswizzCompanion;
        boolean stationSwitcherVisible;
        PhoneAndTabletPlayBarVM vmPlayBar;
        NowPlayingViewModel viewModel;
        ToolbarViewVM toolbarVM;
        // Phase one computes values. Each group reads from the view model only when one of its
        // inputs is dirty; otherwise its locals stay null, false or 0. Phase two below applies
        // them to views under matching masks. 0xf7f is every input bit except 0x80.
        if ((0xf7fL & dirtyFlags) != 0L) {
            // Advert configs, strings, colours and style come from plain getters with no
            // observation, so they refresh only on a new vm (0x400) or a full pass (0x800).
            if ((dirtyFlags & 0xc00L) != 0L) {
                Styles.Style style;
                // read vm adverts, strings and style
                if (vm != null) {
                    admobBanner = vm.getAdmobBanner();
                    playBarListener = vm.getPlayBarListener();
                    tritonBanner = vm.getTritonBanner();
                    primaryColor = vm.getPrimaryColor();
                    adswizzCompanion = vm.getAdswizzCompanion();
                    aimBanner = vm.getAimBanner();
                    strings = vm.getStrings();
                    style = vm.getStyle();
                    liveAudioPreRoll = vm.getLiveAudioPreRoll();
                    adManagerBanner = vm.getAdManagerBanner();
                } else {
                    admobBanner = null;
                    playBarListener = null;
                    tritonBanner = null;
                    primaryColor = null;
                    adswizzCompanion = null;
                    aimBanner = null;
                    strings = null;
                    style = null;
                    liveAudioPreRoll = null;
                    adManagerBanner = null;
                }
                if (style != null) {
                    primaryBackgroundColor = style.getPrimaryBackgroundColor();
                    menuTextColor = style.getMenuTextColor();
                } else {
                    menuTextColor = null;
                    primaryBackgroundColor = null;
                }
            } else {
                admobBanner = null;
                playBarListener = null;
                tritonBanner = null;
                primaryColor = null;
                adswizzCompanion = null;
                aimBanner = null;
                strings = null;
                menuTextColor = null;
                liveAudioPreRoll = null;
                adManagerBanner = null;
                primaryBackgroundColor = null;
            }
            // 0xc47 combines vm/full with bits 0x1, 0x2, 0x4 and 0x40, the inputs of the three
            // visibility flags and the title.
            if ((dirtyFlags & 0xc47L) != 0L) {
                // read vm.toolbar
                if (vm != null) {
                    vmToolbar = vm.getToolbar();
                } else {
                    vmToolbar = null;
                }
                // Example: a home-visibility change sets only 0x1. homeDirty is then nonzero while
                // nonHomeDirty (0xc42) and featureDirty (0xc04) are zero, so only the logo
                // visibility is recomputed.
                long homeDirty = dirtyFlags & 0xc01L;
                if (homeDirty != 0L) {
                    LiveData homeVisibility;
                    if (vmToolbar != null) {
                        homeVisibility = vmToolbar.getHomeVisibility();
                    } else {
                        homeVisibility = null;
                    }
                    // Re-registering on each pass keeps field 0 observing whichever LiveData the
                    // current toolbar view model returns; passing null drops the observation.
                    updateLiveDataRegistration(0, homeVisibility);
                    // safeUnbox turns a null or unset value into false, so a missing LiveData
                    // hides the logo.
                    boolean homeVisible = ViewDataBinding.safeUnbox(homeVisibility != null ? (Boolean) homeVisibility.getValue() : null);
                    if (homeDirty != 0L) {
                        dirtyFlags |= homeVisible ? 32768L : 16384L;
                    }
                    if (!homeVisible) {
                        logoVisibility = View.GONE;
                    } else {
                        logoVisibility = View.VISIBLE;
                    }
                } else {
                    logoVisibility = 0;
                }
                // Non-home visibility is also re-read when the title changes (0x40), because the
                // title is only shown while it is true.
                long nonHomeDirty = dirtyFlags & 0xc42L;
                if (nonHomeDirty != 0L) {
                    LiveData nonHomeVisibility;
                    if (vmToolbar != null) {
                        nonHomeVisibility = vmToolbar.getNonHomeVisibility();
                    } else {
                        nonHomeVisibility = null;
                    }
                    updateLiveDataRegistration(1, nonHomeVisibility);
                    nonHomeVisible = ViewDataBinding.safeUnbox(nonHomeVisibility != null ? (Boolean) nonHomeVisibility.getValue() : null);
                    if (nonHomeDirty != 0L) {
                        if (nonHomeVisible) {
                            // 0x20000 makes the title block below read the title; 0x10000 leaves
                            // the title null.
                            dirtyFlags |= 0x20000L;
                        } else {
                            dirtyFlags |= 0x10000L;
                        }
                    }
                } else {
                    nonHomeVisible = false;
                }
                long featureDirty = dirtyFlags & 0xc04L;
                if (featureDirty != 0L) {
                    LiveData featureVisibility;
                    if (vmToolbar != null) {
                        featureVisibility = vmToolbar.getFeatureVisibility();
                    } else {
                        featureVisibility = null;
                    }
                    updateLiveDataRegistration(2, featureVisibility);
                    featureVisible = ViewDataBinding.safeUnbox(featureVisibility != null ? (Boolean) featureVisibility.getValue() : null);
                    if (featureDirty != 0L) {
                        if (featureVisible) {
                            // 0x80000 selects the feature elevation and 0x40000 the default
                            // elevation further down.
                            dirtyFlags |= 0x80000L;
                        } else {
                            dirtyFlags |= 0x40000L;
                        }
                    }
                } else {
                    featureVisible = false;
                }
                // toolbarVM and stationId are read only on vm/full. On a title-only pass this
                // local stays null, so the title read below fetches toolbarVM again itself.
                if ((dirtyFlags & 0xc00L) != 0L) {
                    // read vm.toolbar.toolbarVM and vm.toolbar.stationId
                    if (vmToolbar != null) {
                        toolbarVM = vmToolbar.getToolbarVM();
                        stationId = vmToolbar.getStationId();
                    } else {
                        toolbarVM = null;
                        stationId = null;
                    }
                    Styles.Style toolbarStyle;
                    if (toolbarVM != null) {
                        toolbarStyle = toolbarVM.getStyle();
                    } else {
                        toolbarStyle = null;
                    }
                    if (toolbarStyle != null) {
                        toolbarBackgroundColor = toolbarStyle.getPrimaryBackgroundColor();
                    } else {
                        toolbarBackgroundColor = null;
                    }
                } else {
                    toolbarVM = null;
                    stationId = null;
                    toolbarBackgroundColor = null;
                }
            } else {
                nonHomeVisible = false;
                featureVisible = false;
                toolbarVM = null;
                stationId = null;
                logoVisibility = 0;
                toolbarBackgroundColor = null;
                vmToolbar = null;
            }
            // 0xd38 covers vm/full plus the play bar state (0x8) and the three art image inputs
            // (0x10, 0x20, 0x100).
            if ((dirtyFlags & 0xd38L) != 0L) {
                // read vm.playBar
                if (vm != null) {
                    vmPlayBar = vm.getPlayBar();
                } else {
                    vmPlayBar = null;
                }
                // The callback comes from a plain getter, so it is refreshed only on vm/full.
                if ((dirtyFlags & 0xc00L) != 0L && vmPlayBar != null) {
                    playBarCallback = vmPlayBar.getPlayBarCallback();
                } else {
                    playBarCallback = null;
                }
                // 0xd30 leaves out the state bit, so a state change alone does not reload the art
                // image values or the colour.
                if ((dirtyFlags & 0xd30L) != 0L) {
                    TAPlayBarVM playBarVm;
                    PlayBarBgColor playBarBgColor;
                    if (vmPlayBar != null) {
                        playBarVm = vmPlayBar.getPlayBarVm();
                        playBarBgColor = vmPlayBar.getPlayBarBgColor();
                    } else {
                        playBarVm = null;
                        playBarBgColor = null;
                    }
                    if (playBarVm != null) {
                        viewModel = playBarVm.getViewModel();
                    } else {
                        viewModel = null;
                    }
                    if (playBarBgColor != null) {
                        playBarBgColorValue = playBarBgColor.getValue();
                    } else {
                        playBarBgColorValue = null;
                    }
                    LiveData artImageErrorUrlData;
                    LiveData artImageUrlData;
                    LiveData artImageErrorResData;
                    if (viewModel != null) {
                        artImageErrorUrlData = viewModel.getArtImageErrorUrl();
                        artImageUrlData = viewModel.getArtImageUrl();
                        artImageErrorResData = viewModel.getArtImageErrorRes();
                    } else {
                        artImageErrorUrlData = null;
                        artImageUrlData = null;
                        artImageErrorResData = null;
                    }
                    // The three art image LiveData are observed under ids 4, 5 and 8, so a change
                    // in any one reruns this whole block.
                    updateLiveDataRegistration(4, artImageErrorUrlData);
                    updateLiveDataRegistration(5, artImageUrlData);
                    updateLiveDataRegistration(8, artImageErrorResData);
                    if (artImageErrorUrlData != null) {
                        artImageErrorUrl = (String) artImageErrorUrlData.getValue();
                    } else {
                        artImageErrorUrl = null;
                    }
                    if (artImageUrlData != null) {
                        artImageUrl = (String) artImageUrlData.getValue();
                    } else {
                        artImageUrl = null;
                    }
                    if (artImageErrorResData != null) {
                        artImageErrorRes = (Integer) artImageErrorResData.getValue();
                    } else {
                        artImageErrorRes = null;
                    }
                } else {
                    artImageErrorUrl = null;
                    artImageUrl = null;
                    artImageErrorRes = null;
                    viewModel = null;
                    playBarBgColorValue = null;
                }
                long stateDirty = dirtyFlags & 0xc08L;
                if (stateDirty != 0L) {
                    // read vm.playBar.playBarState
                    LiveData playBarStateData;
                    if (vmPlayBar != null) {
                        playBarStateData = vmPlayBar.getPlayBarState();
                    } else {
                        playBarStateData = null;
                    }
                    updateLiveDataRegistration(3, playBarStateData);
                    if (playBarStateData != null) {
                        playBarState = (PlayBarState) playBarStateData.getValue();
                    } else {
                        playBarState = null;
                    }
                    // Only EXPANDED counts; a null or any other state gives importance YES.
                    boolean expanded = playBarState == PlayBarState.EXPANDED;
                    if (stateDirty != 0L) {
                        dirtyFlags |= expanded ? 8192L : 4096L;
                    }
                    // While the bar is expanded, mboundView1 and all its descendants are hidden
                    // from accessibility services; otherwise mboundView1 is marked important.
                    if (expanded) {
                        playBarAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
                    } else {
                        playBarAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
                    }
                } else {
                    playBarState = null;
                    playBarAccessibility = 0;
                }
            } else {
                artImageErrorUrl = null;
                playBarState = null;
                artImageErrorRes = null;
                viewModel = null;
                vmPlayBar = null;
                playBarCallback = null;
                playBarBgColorValue = null;
                playBarAccessibility = 0;
                artImageUrl = null;
            }
            // 0xe00 includes the owner bit because the station switcher binding receives the
            // lifecycle owner.
            if ((dirtyFlags & 0xe00L) != 0L) {
                // read vm.drawer
                if (vm != null) {
                    vmDrawer = vm.getDrawer();
                } else {
                    vmDrawer = null;
                }
                if (vmDrawer != null) {
                    stationSwitcher = vmDrawer.getStationSwitcher();
                    stationSwitcherVisible = vmDrawer.isStationSwitcherVisible();
                } else {
                    stationSwitcherVisible = false;
                    stationSwitcher = null;
                }
            } else {
                vmDrawer = null;
                stationSwitcherVisible = false;
                stationSwitcher = null;
            }
        } else {
            // Reached when only bit 0x80 is set or no bit at all. None of the apply masks below
            // match in that case, so these defaults never reach a view.
            vmPlayBar = null;
            adswizzCompanion = null;
            vmDrawer = null;
            strings = null;
            playBarCallback = null;
            nonHomeVisible = false;
            featureVisible = false;
            stationSwitcher = null;
            viewModel = null;
            playBarListener = null;
            logoVisibility = 0;
            primaryBackgroundColor = null;
            toolbarVM = null;
            stationId = null;
            vmToolbar = null;
            stationSwitcherVisible = false;
            artImageErrorUrl = null;
            artImageErrorRes = null;
            playBarState = null;
            toolbarBackgroundColor = null;
            admobBanner = null;
            aimBanner = null;
            liveAudioPreRoll = null;
            tritonBanner = null;
            primaryColor = null;
            menuTextColor = null;
            adManagerBanner = null;
            playBarBgColorValue = null;
            playBarAccessibility = 0;
            artImageUrl = null;
        }
        // Example: feature visible sets 0x80000, so appBarElevationRes becomes
        // appbar_elevation_feature. Feature hidden sets 0x40000 instead, so this default is
        // appbar_elevation and the hidden branch below substitutes it.
        int defaultElevationRes = (dirtyFlags & 0x40000L) != 0L ? R.dimen.appbar_elevation : 0;
        String title;
        // The title is read, and observed under id 6, only when non-home visibility was just
        // evaluated as true.
        if ((dirtyFlags & 0x20000L) != 0L) {
            // read vm.toolbar.toolbarVM.title
            if (vmToolbar != null) {
                toolbarVM = vmToolbar.getToolbarVM();
            }
            LiveData titleData;
            if (toolbarVM != null) {
                titleData = toolbarVM.getTitle();
            } else {
                titleData = null;
            }
            updateLiveDataRegistration(6, titleData);
            if (titleData != null) {
                title = (String) titleData.getValue();
            } else {
                title = null;
            }
        } else {
            title = null;
        }
        int appBarElevationRes = (dirtyFlags & 0x80000L) != 0L ? R.dimen.appbar_elevation_feature : 0;
        long nonHomeDirty = dirtyFlags & 0xc42L;
        // The toolbar title is null whenever non-home visibility is false.
        String toolbarTitle = nonHomeDirty != 0L && nonHomeVisible ? title : null;
        long featureDirty = dirtyFlags & 0xc04L;
        if (featureDirty != 0L) {
            if (!featureVisible) {
                appBarElevationRes = defaultElevationRes;
            }
        } else {
            // When feature visibility was not re-evaluated the value becomes 0. It is never
            // applied, because the same featureDirty check guards setElevation.
            appBarElevationRes = 0;
        }
        if (featureDirty != 0L) {
            AppBarBindings.setElevation(appBar, appBarElevationRes);
        }
        if ((dirtyFlags & 0xe00L) != 0L) {
            DrawerBindings.bindStationSwitcher(drawer, vmDrawer, lifecycleOwner, stationSwitcher, stationSwitcherVisible);
        }
        // One-time wiring that runs only on a full pass: the drawer toggle, the play bar state
        // listener and the two click listeners. A new vm does not redo it.
        if ((0x800L & dirtyFlags) != 0L) {
            DrawerBindings.setupDrawerToggle(drawer, toolbar, Boolean.TRUE);
            ExpandablePlayBarBindings.setStateListener(playBar, bindingStateListener);
            playbarExpanded.setOnClickListener(mCallback1);
            playbarCollapsed.setOnClickListener(mCallback2);
        }
        // Applied on vm/full or on a home-visibility change (0x1).
        if ((0xc01L & dirtyFlags) != 0L) {
            logoView.setVisibility(logoVisibility);
        }
        if ((dirtyFlags & 0xc00L) != 0L) {
            // Everything in this block comes from plain getters, so it is pushed only on vm/full.
            // That covers the logo image, the background and title colours, the six ad views
            // sharing one advert listener, the play bar callback and view models, and the toolbar
            // actions' view model.
            ImageBindings.loadImage(logoView, stationId, null, null, null, null, null, null, null);
            ViewStyleAdapters.setBackgroundColor(mboundView1, primaryBackgroundColor);
            AdViewBindings.bind(adTopView, adswizzCompanion, playBarListener);
            ExpandablePlayBarBindings.setCallback(playBar, playBarCallback);
            PlaybarExpandedKt.bindPlayBar(playbarExpanded, vmPlayBar, strings, toolbarVM);
            PlaybarCollapsedBinderKt.bind(playbarCollapsed, viewModel, strings, primaryColor);
            // The drawer content gets the same DrawerVM that bindStationSwitcher received in this
            // pass.
            mboundView141.setVm(vmDrawer);
            AdViewBindings.bind(mboundView5, tritonBanner, playBarListener);
            AdViewBindings.bind(mboundView6, liveAudioPreRoll, playBarListener);
            AdViewBindings.bind(mboundView7, aimBanner, playBarListener);
            AdViewBindings.bind(mboundView8, adManagerBanner, playBarListener);
            AdViewBindings.bind(mboundView9, admobBanner, playBarListener);
            ViewStyleAdapters.setBackgroundColor(toolbar, toolbarBackgroundColor);
            ToolbarBindings.setToolbarTitleColor(toolbar, menuTextColor);
            toolbarCommonActions.setVm(toolbarVM);
        }
        if ((0xc08L & dirtyFlags) != 0L) {
            // api target 16
            if (ViewDataBinding.getBuildSdkInt() >= 16) {
                mboundView1.setImportantForAccessibility(playBarAccessibility);
            }
            ExpandablePlayBarBindings.setState(playBar, playBarState);
        }
        if ((0xd30L & dirtyFlags) != 0L) {
            // The three art image values and the play bar colour are sent together, so a change in
            // any one of them resends all four.
            BindingUtilsKt.exposeThemeToButton(playBar, artImageUrl, artImageErrorUrl, artImageErrorRes, playBarBgColorValue);
        }
        if ((dirtyFlags & 0xa00L) != 0L) {
            mboundView141.setOwner(lifecycleOwner);
        }
        // Applied on vm/full, on a non-home visibility change (0x2) or on a title change (0x40). A
        // false non-home state sets a null title.
        if (nonHomeDirty != 0L) {
            toolbar.setTitle(toolbarTitle);
        }
        // The included bindings run after this binding's own views, so they pick up the view
        // models set on them earlier in the same pass.
        executeBindingsOn(toolbarCommonActions);
        executeBindingsOn(mboundView141);
    }

    // callback impls
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Source ids come from the two ViewClickListener instances: 2 is the collapsed bar and
        // expands, 1 is the expanded bar and collapses. Any other id does nothing, and a click
        // before a vm or play bar VM exists is ignored.
        switch (sourceId) {
            case 2: {
                // localize variables for thread safety
                HomeActivityVM vm = this.vm;
                if (vm != null) {
                    PhoneAndTabletPlayBarVM vmPlayBar = vm.getPlayBar();
                    if (vmPlayBar != null) {
                        vmPlayBar.expand();
                    }
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                HomeActivityVM vm = this.vm;
                if (vm != null) {
                    PhoneAndTabletPlayBarVM vmPlayBar = vm.getPlayBar();
                    if (vmPlayBar != null) {
                        vmPlayBar.collapse();
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes the generic variable ids to the typed setters; false tells the caller this layout
        // has no such variable. BR.lifecycleOwner goes to setOwner, which marks 0x200, and not to
        // setLifecycleOwner.
        if (BR.vm == variableId) {
            setVm((HomeActivityVM) variable);
            return true;
        }
        if (BR.lifecycleOwner == variableId) {
            setOwner((LifecycleOwner) variable);
            return true;
        }
        return false;
    }
}
