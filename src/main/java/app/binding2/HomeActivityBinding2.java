/*
 * Binds the home screen layout to a HomeActivityVM: toolbar and logo, drawer content, six ad
 * views, an expandable play bar with expanded and collapsed faces, and the content area. Setters
 * and LiveData observers set bits in dirtyFlags and request a rebind. executeBindings then takes
 * and clears those bits and updates only the views whose bits are set, and finally runs the two
 * included bindings. The play bar state flows both ways: the view model's LiveData drives the bar,
 * and an inverse listener writes the bar's own state changes back. Clicks on the two play bar
 * faces go through onClick, which asks the view model to collapse or expand the bar.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;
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
import com.renvolia.templateapp.view.view.PlaybarCollapsed;
import com.renvolia.templateapp.view.view.PlaybarExpanded;
import com.renvolia.templateapp.viewmodel.activity.home.HomeActivityVM;
import com.renvolia.templateapp.viewmodel.view.DrawerVM;
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM;
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM;
import com.renvolia.templateapp.viewmodel.view.toolbar.hometoolbar.HomeToolbarViewVM;

import privizo.AdvertConfig;
import adbinding.AdViewBindings;
import adview.AdvertListener;
import listeners.ViewClickListener;
import images.ImageBindings;
import app.nowplaying.NowPlayingViewModel;
import app.ui.binding.PlaybarCollapsedBinderKt;
import app.ui.binding.PlaybarExpandedKt;
import app.BR;
import app.resources.LayoutIds;
import resources.PlayBarBindings;
import com.renvolia.templateapp.R;
import theme.PlayBarBgColor;
import theme.ThemeColor;
import uibinding.AppBarBindings;
import uibinding.ExpandablePlayBarBindings;
import playbar.PlayBarCallback;
import playbar.PlayBarState;
import uibinding.ToolbarBindings;

/**
 * Holds the views of the home layout and updates them from HomeActivityVM. As a
 * ViewClickListener.ClickCallback it receives clicks from the two play bar faces, which it tells
 * apart by the source id given in the constructor.
 */
public class HomeActivityBinding2 extends HomeActivityBinding implements ViewClickListener.ClickCallback {

    /**
     * Describes the two included layouts. The drawer content inside slot 1 goes to binding slot
     * 15, and the common toolbar actions inside slot 4 go to slot 16.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Maps views found only by resource id to binding slots. The fragment container takes slot 17,
     * the last of the 18 slots.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayoutCompat rootLayout;
    private final HomeDrawerLayoutContentBinding drawerContent;
    private final AIMAdView fifthAdView;
    private final AIMAdView sixthAdView;
    private final AIMExpandablePlayBar playBar;
    private final PlaybarExpanded playbarExpanded;
    private final PlaybarCollapsed playbarCollapsed;
    private final LinearLayout contentLayout;
    private final AIMAdView firstAdView;
    private final AIMAdView secondAdView;
    private final AIMAdView thirdAdView;
    private final AIMAdView fourthAdView;
    /**
     * Set on the play bar on each full rebind so that state changes made by the bar itself reach
     * the view model.
     */
    private InverseBindingListener playBarStateListener;
    /**
     * Both click listeners are created once with fixed source ids: 1 for the expanded face and 2
     * for the collapsed face. They are attached only on a full rebind.
     */
    private final View.OnClickListener expandedClickListener;
    private final View.OnClickListener collapsedClickListener;
    /**
     * Bit set of pending work, guarded by synchronized(this). Bits 1 to 256 match LiveData fields
     * 0 to 8, 512 is the lifecycle owner, 1024 the view model and 2048 a full rebind.
     * executeBindings adds higher bits to its local copy to record which way a boolean went.
     */
    private long dirtyFlags;

    static {
        // 18 is the total slot count handed to mapBindings, covering slots 0 to 17.
        IncludedLayouts includedLayouts = new IncludedLayouts(18);
        sIncludes = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"home_drawer_layout_content"}, new int[]{15}, new int[]{LayoutIds.HOME_DRAWER_LAYOUT_CONTENT});
        sIncludes.setIncludes(4, new String[]{"toolbar_common_actions"}, new int[]{16}, new int[]{LayoutIds.TOOLBAR_COMMON_ACTIONS});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.fragment_container, 17);
    }

    public HomeActivityBinding2(DataBindingComponent bindingComponent, View view) {
        // mapBindings walks the inflated view tree and fills an array indexed by the slot numbers
        // above; the private constructor then unpacks that array into fields.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 18, sIncludes, sViewsWithIds));
    }

    private HomeActivityBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // 9 is the number of observable local fields, matching cases 0 to 8 in onFieldChange.
        super(bindingComponent, view, 9, (AIMAppBarLayout) bindings[3], null, (ImageView) bindings[5], (FrameLayout) bindings[17], (NavigationView) bindings[1], (AIMToolbar) bindings[4], (ToolbarCommonActionsBinding) bindings[16]);
        InverseBindingListener listener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // Writes the play bar's current state back into the view model
                PlayBarState state = HomeActivityBinding2.this.playBar.getState();

                // Any link of this chain may be null, and then the write is skipped instead of
                // failing when no view model or play bar VM is bound yet.
                HomeActivityVM homeActivityVM = HomeActivityBinding2.this.viewModel;
                PhoneAndTabletPlayBarVM playBarVM = homeActivityVM != null ? homeActivityVM.getPlayBar() : null;
                MutableLiveData<PlayBarState> stateData = playBarVM != null ? playBarVM.getPlayBarState() : null;
                // Setting the value fires the observer registered under index 3, which marks bit 8
                // and pushes the same state back to the bar on the next pass.
                if (stateData != null) {
                    stateData.setValue(state);
                }
            }
        };
        this.playBarStateListener = listener;
        // All bits are set here; invalidateAll at the end of the constructor replaces them with
        // only the full-rebind bit 2048.
        this.dirtyFlags = -1;
        // The views are now held in fields, so their binding tags are cleared.
        this.appBar.setTag(null);
        this.logoView.setTag(null);
        this.rootLayout = (LinearLayoutCompat) bindings[0];
        this.rootLayout.setTag(null);
        this.drawerContent = (HomeDrawerLayoutContentBinding) bindings[15];
        // Registers the included binding as a child of this binding.
        setContainedBinding(this.drawerContent);
        this.fifthAdView = (AIMAdView) bindings[10];
        this.fifthAdView.setTag(null);
        this.sixthAdView = (AIMAdView) bindings[11];
        this.sixthAdView.setTag(null);
        this.playBar = (AIMExpandablePlayBar) bindings[12];
        this.playBar.setTag(null);
        this.playbarExpanded = (PlaybarExpanded) bindings[13];
        this.playbarExpanded.setTag(null);
        this.playbarCollapsed = (PlaybarCollapsed) bindings[14];
        this.playbarCollapsed.setTag(null);
        this.contentLayout = (LinearLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.firstAdView = (AIMAdView) bindings[6];
        this.firstAdView.setTag(null);
        this.secondAdView = (AIMAdView) bindings[7];
        this.secondAdView.setTag(null);
        this.thirdAdView = (AIMAdView) bindings[8];
        this.thirdAdView.setTag(null);
        this.fourthAdView = (AIMAdView) bindings[9];
        this.fourthAdView.setTag(null);
        this.navigationView.setTag(null);
        this.toolbar.setTag(null);
        setContainedBinding(this.toolbarCommonActions);
        // Stores this binding on the root view.
        setRootTag(view);
        this.expandedClickListener = new ViewClickListener(this, 1);
        this.collapsedClickListener = new ViewClickListener(this, 2);
        // Schedules the first full bind; the views show no view model data until executeBindings
        // runs.
        invalidateAll();
    }

    /**
     * Marks bit 1 for the toolbar home-visibility LiveData. Only whole-value changes (BR._all)
     * count; any other property id returns false, so no rebind is requested.
     */
    private boolean onChangeToolbarImageVisible(MutableLiveData<Boolean> imageVisible, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Same pattern as above, with bit 2 for the non-home visibility that controls whether the
     * toolbar title shows.
     */
    private boolean onChangeToolbarTitleVisible(MutableLiveData<Boolean> titleVisible, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Same pattern, with bit 4 for the feature visibility that picks the app bar elevation.
     */
    private boolean onChangeToolbarAppBarAlternate(MutableLiveData<Boolean> appBarAlternate, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Bit 8 for the play bar state. This bit also fires after the inverse listener writes the
     * bar's own state back.
     */
    private boolean onChangePlayBarState(MutableLiveData<PlayBarState> playBarState, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Bits 16, 32 and 256 in this and the methods below all lead to the now-playing text and
     * progress being pushed to the play bar.
     */
    private boolean onChangeNowPlayingSubtitle(MutableLiveData<String> subtitle, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeNowPlayingTitle(MutableLiveData<String> title, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Bit 64 for the toolbar title LiveData. That LiveData is registered only while the title is
     * visible.
     */
    private boolean onChangeToolbarTitle(MutableLiveData<String> title, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        return true;
    }

    /**
     * Bit 128 for the included toolbar actions binding. The 3455 mask in executeBindings leaves
     * this bit out.
     */
    private boolean onChangeToolbarCommonActions(ToolbarCommonActionsBinding toolbarCommonActionsBinding, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        return true;
    }

    private boolean onChangeNowPlayingProgress(MutableLiveData<Integer> progress, int fieldId) {
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only the full-rebind bit is needed, because every mask in executeBindings includes
            // 2048.
            this.dirtyFlags = 2048;
        }
        // The included bindings are invalidated as well, so their own views rebind in the same
        // pass.
        this.drawerContent.invalidateAll();
        this.toolbarCommonActions.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Checks its own bits first under the lock, then each included binding in turn.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.drawerContent.hasPendingBindings()) {
            return true;
        }
        if (this.toolbarCommonActions.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Source 1 comes from the expanded face and collapses the bar; source 2 comes from the
        // collapsed face and expands it; any other id does nothing. Each step tolerates a null
        // view model or play bar VM.
        if (sourceId != 1) {
            if (sourceId == 2) {
                HomeActivityVM homeActivityVM = this.viewModel;
                if (homeActivityVM != null) {
                    PhoneAndTabletPlayBarVM playBarVM = homeActivityVM.getPlayBar();
                    if (playBarVM != null) {
                        playBarVM.expand();
                    }
                }
            }
        } else {
            HomeActivityVM homeActivityVM = this.viewModel;
            if (homeActivityVM != null) {
                PhoneAndTabletPlayBarVM playBarVM = homeActivityVM.getPlayBar();
                if (playBarVM != null) {
                    playBarVM.collapse();
                }
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index passed to updateLiveDataRegistration in executeBindings, so
        // for example case 3 is the play bar state registered there. Unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeToolbarImageVisible((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeToolbarTitleVisible((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeToolbarAppBarAlternate((MutableLiveData<Boolean>) object, fieldId);
            case 3:
                return onChangePlayBarState((MutableLiveData<PlayBarState>) object, fieldId);
            case 4:
                return onChangeNowPlayingSubtitle((MutableLiveData<String>) object, fieldId);
            case 5:
                return onChangeNowPlayingTitle((MutableLiveData<String>) object, fieldId);
            case 6:
                return onChangeToolbarTitle((MutableLiveData<String>) object, fieldId);
            case 7:
                return onChangeToolbarCommonActions((ToolbarCommonActionsBinding) object, fieldId);
            case 8:
                return onChangeNowPlayingProgress((MutableLiveData<Integer>) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the owner on to both included bindings so their LiveData observers follow the
        // same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.drawerContent.setLifecycleOwner(lifecycleOwner);
        this.toolbarCommonActions.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setLifecycleOwnerField(LifecycleOwner lifecycleOwner) {
        // Bit 512 makes the next pass hand this owner to the drawer content binding.
        this.lifecycleOwnerField = lifecycleOwner;
        synchronized (this) {
            this.dirtyFlags |= 512;
        }
        notifyPropertyChanged(BR.lifecycleOwner);
        super.requestRebind();
    }

    @Override
    public void setViewModel(HomeActivityVM homeActivityVM) {
        // Bit 1024 falls inside every view-model mask in executeBindings, so every value read from
        // the view model is recomputed on the next pass.
        this.viewModel = homeActivityVM;
        synchronized (this) {
            this.dirtyFlags |= 1024;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared under the lock. A change that arrives while binding
            // runs then sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LifecycleOwner lifecycleOwner = this.lifecycleOwnerField;
        HomeActivityVM homeActivityVM = this.viewModel;
        int imageVisibility;
        boolean titleVisible;
        Languages.Language.Strings strings;
        String menuTextColor;
        AdvertConfig fourthAdvert;
        String nowPlayingSubtitle;
        PlayBarCallback playBarSettings;
        String playBarBgColor;
        int contentAccessibility;
        PlayBarState playBarState;
        String toolbarBackgroundColor;
        AdvertConfig firstAdvert;
        AdvertConfig thirdAdvert;
        AdvertConfig secondAdvert;
        DrawerVM drawerVM;
        String imageUrl;
        AdvertListener advertMetadata;
        String nowPlayingTitle;
        NowPlayingViewModel nowPlaying;
        boolean appBarAlternate;
        AdvertConfig sixthAdvert;
        PhoneAndTabletPlayBarVM playBarVM;
        HomeToolbarViewVM toolbarVM;
        Integer nowPlayingProgress;
        AdvertConfig fifthAdvert;
        ThemeColor themeColor;
        String contentBackgroundColor;
        ToolbarViewVM toolbarViewVM;
        // 3455 covers every field bit except 128, plus the view model and full-rebind bits. If
        // none of these is set, every value falls to its default in the else branch.
        if ((dirtyFlags & 3455) != 0) {
            // 3072 means a view model or full rebind. These values come from plain getters with no
            // observers, so they are read again only when the view model itself changes.
            if ((dirtyFlags & 3072) != 0) {
                Styles.Style style;
                if (homeActivityVM != null) {
                    fifthAdvert = homeActivityVM.getAdManagerBanner();
                    advertMetadata = homeActivityVM.getPlayBarListener();
                    firstAdvert = homeActivityVM.getAdswizzCompanion();
                    themeColor = homeActivityVM.getPrimaryColor();
                    sixthAdvert = homeActivityVM.getAdmobBanner();
                    thirdAdvert = homeActivityVM.getLiveAudioPreRoll();
                    strings = homeActivityVM.getStrings();
                    style = homeActivityVM.getStyle();
                    secondAdvert = homeActivityVM.getTritonBanner();
                    drawerVM = homeActivityVM.getDrawer();
                    fourthAdvert = homeActivityVM.getAimBanner();
                } else {
                    fifthAdvert = null;
                    advertMetadata = null;
                    firstAdvert = null;
                    themeColor = null;
                    sixthAdvert = null;
                    thirdAdvert = null;
                    strings = null;
                    style = null;
                    secondAdvert = null;
                    drawerVM = null;
                    fourthAdvert = null;
                }
                // The content background and menu text colors stay null when the view model or its
                // style is missing.
                if (style != null) {
                    contentBackgroundColor = style.getPrimaryBackgroundColor();
                    menuTextColor = style.getMenuTextColor();
                } else {
                    menuTextColor = null;
                    contentBackgroundColor = null;
                }
            } else {
                fifthAdvert = null;
                advertMetadata = null;
                firstAdvert = null;
                themeColor = null;
                sixthAdvert = null;
                thirdAdvert = null;
                strings = null;
                menuTextColor = null;
                secondAdvert = null;
                drawerVM = null;
                fourthAdvert = null;
                contentBackgroundColor = null;
            }
            // 3143 covers the three toolbar visibility fields, the toolbar title field and the
            // view model bits. The toolbar VM is read only when one of these is set.
            if ((dirtyFlags & 3143) != 0) {
                toolbarVM = homeActivityVM != null ? homeActivityVM.getToolbar() : null;
                if ((dirtyFlags & 3073) != 0) {
                    LiveData<Boolean> imageVisibleData = toolbarVM != null ? toolbarVM.getHomeVisibility() : null;
                    // Registering under index 0 replaces any earlier observer at that index, so
                    // switching view models stops updates from the old LiveData.
                    updateLiveDataRegistration(0, imageVisibleData);
                    // safeUnbox turns a null value into false, so a missing LiveData or value
                    // hides the logo.
                    boolean imageVisible = ViewDataBinding.safeUnbox(imageVisibleData != null ? imageVisibleData.getValue() : null);
                    if ((dirtyFlags & 3073) != 0) {
                        // Records which way the value went, in bit 32768 or 16384 of the local
                        // copy.
                        dirtyFlags = imageVisible ? dirtyFlags | 32768 : dirtyFlags | 16384;
                    }
                    // 0 and 8 are View.VISIBLE and View.GONE. For example, a home-visibility value
                    // of true gives 0 and the logo shows.
                    imageVisibility = imageVisible ? 0 : 8;
                } else {
                    imageVisibility = 0;
                }
                if ((dirtyFlags & 3138) != 0) {
                    LiveData<Boolean> titleVisibleData = toolbarVM != null ? toolbarVM.getNonHomeVisibility() : null;
                    updateLiveDataRegistration(1, titleVisibleData);
                    titleVisible = ViewDataBinding.safeUnbox(titleVisibleData != null ? titleVisibleData.getValue() : null);
                    if ((dirtyFlags & 3138) != 0) {
                        if (titleVisible) {
                            // Bit 131072 marks the title as visible; further down this causes the
                            // title LiveData to be read and registered.
                            dirtyFlags |= 131072;
                        } else {
                            dirtyFlags |= 65536;
                        }
                    }
                } else {
                    titleVisible = false;
                }
                if ((dirtyFlags & 3076) != 0) {
                    LiveData<Boolean> appBarAlternateData = toolbarVM != null ? toolbarVM.getFeatureVisibility() : null;
                    updateLiveDataRegistration(2, appBarAlternateData);
                    appBarAlternate = ViewDataBinding.safeUnbox(appBarAlternateData != null ? appBarAlternateData.getValue() : null);
                    if ((dirtyFlags & 3076) != 0) {
                        // Bit 524288 for true or 262144 for false selects which elevation resource
                        // is used further down.
                        if (appBarAlternate) {
                            dirtyFlags |= 524288;
                        } else {
                            dirtyFlags |= 262144;
                        }
                    }
                } else {
                    appBarAlternate = false;
                }
                if ((dirtyFlags & 3072) != 0) {
                    if (toolbarVM != null) {
                        toolbarViewVM = toolbarVM.getToolbarVM();
                        // The value from getStationId becomes the source for the logo image load.
                        imageUrl = toolbarVM.getStationId();
                    } else {
                        toolbarViewVM = null;
                        imageUrl = null;
                    }
                    Styles.Style toolbarStyle = toolbarViewVM != null ? toolbarViewVM.getStyle() : null;
                    toolbarBackgroundColor = toolbarStyle != null ? toolbarStyle.getPrimaryBackgroundColor() : null;
                } else {
                    toolbarViewVM = null;
                    imageUrl = null;
                    toolbarBackgroundColor = null;
                }
            } else {
                titleVisible = false;
                appBarAlternate = false;
                toolbarViewVM = null;
                imageUrl = null;
                imageVisibility = 0;
                toolbarBackgroundColor = null;
                toolbarVM = null;
            }
            // 3384 covers the subtitle, title, play bar state and progress fields plus the view
            // model bits.
            if ((dirtyFlags & 3384) != 0) {
                playBarVM = homeActivityVM != null ? homeActivityVM.getPlayBar() : null;
                // The callback comes from a plain getter, so it is read again only on a view model
                // or full rebind.
                playBarSettings = ((dirtyFlags & 3072) != 0 && playBarVM != null) ? playBarVM.getPlayBarCallback() : null;
                // 3376 leaves out the state bit 8, so a change to the state alone does not re-read
                // the now-playing values.
                if ((dirtyFlags & 3376) != 0) {
                    TAPlayBarVM taPlayBarVM;
                    PlayBarBgColor bgColor;
                    if (playBarVM != null) {
                        taPlayBarVM = playBarVM.getPlayBarVm();
                        bgColor = playBarVM.getPlayBarBgColor();
                    } else {
                        taPlayBarVM = null;
                        bgColor = null;
                    }
                    nowPlaying = taPlayBarVM != null ? taPlayBarVM.getViewModel() : null;
                    playBarBgColor = bgColor != null ? bgColor.getValue() : null;
                    LiveData<String> subtitleData;
                    LiveData<String> titleData;
                    LiveData<Integer> progressData;
                    if (nowPlaying != null) {
                        subtitleData = nowPlaying.getSubTitle();
                        titleData = nowPlaying.getTitle();
                        progressData = nowPlaying.getServiceHolder().getProgress();
                    } else {
                        subtitleData = null;
                        titleData = null;
                        progressData = null;
                    }
                    // Indices 4, 5 and 8 match the subtitle, title and progress cases in
                    // onFieldChange. Later changes to these LiveData values therefore rebind just
                    // the now-playing text and progress.
                    updateLiveDataRegistration(4, subtitleData);
                    updateLiveDataRegistration(5, titleData);
                    updateLiveDataRegistration(8, progressData);
                    nowPlayingSubtitle = subtitleData != null ? subtitleData.getValue() : null;
                    nowPlayingTitle = titleData != null ? titleData.getValue() : null;
                    nowPlayingProgress = progressData != null ? progressData.getValue() : null;
                } else {
                    nowPlayingSubtitle = null;
                    nowPlayingTitle = null;
                    nowPlayingProgress = null;
                    nowPlaying = null;
                    playBarBgColor = null;
                }
                if ((dirtyFlags & 3080) != 0) {
                    LiveData<PlayBarState> stateData = playBarVM != null ? playBarVM.getPlayBarState() : null;
                    updateLiveDataRegistration(3, stateData);
                    playBarState = stateData != null ? stateData.getValue() : null;
                    // Only EXPANDED counts as expanded; a null state is treated as not expanded.
                    boolean expanded = playBarState == PlayBarState.EXPANDED;
                    if ((dirtyFlags & 3080) != 0) {
                        dirtyFlags = expanded ? dirtyFlags | 8192 : dirtyFlags | 4096;
                    }
                    // 4 hides the content behind the expanded play bar from accessibility, 1 keeps it
                    contentAccessibility = expanded ? 4 : 1;
                } else {
                    playBarState = null;
                    // This value is never applied, because setImportantForAccessibility runs only
                    // under the same 3080 mask.
                    contentAccessibility = 0;
                }
            } else {
                playBarSettings = null;
                playBarVM = null;
                nowPlayingSubtitle = null;
                nowPlayingTitle = null;
                nowPlayingProgress = null;
                playBarState = null;
                playBarBgColor = null;
                contentAccessibility = 0;
                nowPlaying = null;
            }
        } else {
            strings = null;
            drawerVM = null;
            playBarSettings = null;
            themeColor = null;
            playBarVM = null;
            fifthAdvert = null;
            sixthAdvert = null;
            titleVisible = false;
            appBarAlternate = false;
            nowPlaying = null;
            advertMetadata = null;
            imageVisibility = 0;
            contentBackgroundColor = null;
            toolbarViewVM = null;
            imageUrl = null;
            toolbarVM = null;
            nowPlayingSubtitle = null;
            nowPlayingTitle = null;
            nowPlayingProgress = null;
            playBarState = null;
            toolbarBackgroundColor = null;
            thirdAdvert = null;
            secondAdvert = null;
            firstAdvert = null;
            menuTextColor = null;
            fourthAdvert = null;
            playBarBgColor = null;
            contentAccessibility = 0;
        }
        // This resource is chosen only when the feature visibility was recorded as false;
        // otherwise the value is 0 until it is replaced below.
        int appBarDefaultValue = (dirtyFlags & 262144) != 0 ? R.dimen.appbar_elevation : 0;
        String toolbarTitle;
        // toolbarViewVM is filled only when the view model bits are set. It is therefore fetched
        // again here for a pass started by the title LiveData alone, such as bit 64 by itself.
        if ((dirtyFlags & 131072) != 0) {
            if (toolbarVM != null) {
                toolbarViewVM = toolbarVM.getToolbarVM();
            }
            LiveData<String> titleData = toolbarViewVM != null ? toolbarViewVM.getTitle() : null;
            updateLiveDataRegistration(6, titleData);
            toolbarTitle = titleData != null ? titleData.getValue() : null;
        } else {
            toolbarTitle = null;
        }
        int appBarValue = (dirtyFlags & 524288) != 0 ? R.dimen.appbar_elevation_feature : 0;
        long titleFlags = dirtyFlags & 3138;
        // A title is shown only when a title-related bit is set and the non-home visibility is
        // true. Otherwise setTitle below receives null or is not called at all.
        if (titleFlags == 0 || !titleVisible) {
            toolbarTitle = null;
        }
        long appBarFlags = dirtyFlags & 3076;
        // Worked case: feature visibility true gives R.dimen.appbar_elevation_feature, and false
        // gives R.dimen.appbar_elevation. The resource id is what is passed to setElevation.
        if (appBarFlags != 0) {
            if (!appBarAlternate) {
                appBarValue = appBarDefaultValue;
            }
        } else {
            appBarValue = 0;
        }
        if (appBarFlags != 0) {
            AppBarBindings.setElevation(this.appBar, appBarValue);
        }
        // 3073 is the home-visibility bit or a view model change.
        if ((dirtyFlags & 3073) != 0) {
            this.logoView.setVisibility(imageVisibility);
        }
        // All view-model values that have no observable source are bound together here, including
        // handing the drawer and toolbar-actions VMs to the included bindings.
        if ((dirtyFlags & 3072) != 0) {
            ImageBindings.loadImage(this.logoView, imageUrl, null, null, null, null, null, null, null);
            this.drawerContent.setViewModel(drawerVM);
            AdViewBindings.bind(this.fifthAdView, fifthAdvert, advertMetadata);
            AdViewBindings.bind(this.sixthAdView, sixthAdvert, advertMetadata);
            ExpandablePlayBarBindings.setCallback(this.playBar, playBarSettings);
            PlaybarExpandedKt.bindPlayBar(this.playbarExpanded, playBarVM, strings, toolbarViewVM);
            PlaybarCollapsedBinderKt.bind(this.playbarCollapsed, nowPlaying, strings, themeColor);
            ViewStyleAdapters.setBackgroundColor(this.contentLayout, contentBackgroundColor);
            AdViewBindings.bind(this.firstAdView, firstAdvert, advertMetadata);
            AdViewBindings.bind(this.secondAdView, secondAdvert, advertMetadata);
            AdViewBindings.bind(this.thirdAdView, thirdAdvert, advertMetadata);
            AdViewBindings.bind(this.fourthAdView, fourthAdvert, advertMetadata);
            ViewStyleAdapters.setBackgroundColor(this.toolbar, toolbarBackgroundColor);
            ToolbarBindings.setMenuTextColor(this.toolbar, menuTextColor);
            this.toolbarCommonActions.setViewModel(toolbarViewVM);
        }
        // 2560 is the lifecycle owner bit 512 or a full rebind.
        if ((2560 & dirtyFlags) != 0) {
            this.drawerContent.setLifecycleOwnerField(lifecycleOwner);
        }
        if ((dirtyFlags & 3080) != 0) {
            ExpandablePlayBarBindings.setState(this.playBar, playBarState);
            // setImportantForAccessibility exists from API level 16, so older platforms skip it.
            if (ViewDataBinding.getBuildSdkInt() >= 16) {
                this.contentLayout.setImportantForAccessibility(contentAccessibility);
            }
        }
        // The listeners never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 2048) != 0) {
            ExpandablePlayBarBindings.setStateListener(this.playBar, this.playBarStateListener);
            this.playbarExpanded.setOnClickListener(this.expandedClickListener);
            this.playbarCollapsed.setOnClickListener(this.collapsedClickListener);
        }
        // Title, subtitle, progress and background color are pushed together whenever any of their
        // fields or the view model changes.
        if ((dirtyFlags & 3376) != 0) {
            PlayBarBindings.bindNowPlaying(this.playBar, nowPlayingTitle, nowPlayingSubtitle, nowPlayingProgress, playBarBgColor);
        }
        // Runs whenever the visibility or title fields changed, so hiding the title clears it with
        // null.
        if (titleFlags != 0) {
            this.toolbar.setTitle(toolbarTitle);
        }
        // The included bindings run last, after their view models and owner were set above, so
        // they show this pass's values at once.
        ViewDataBinding.executeBindingsOn(this.drawerContent);
        ViewDataBinding.executeBindingsOn(this.toolbarCommonActions);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Unknown variable ids return false, so the caller can tell that the variable does not
        // belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((HomeActivityVM) variable);
            return true;
        }
        if (BR.lifecycleOwner == variableId) {
            setLifecycleOwnerField((LifecycleOwner) variable);
            return true;
        }
        return false;
    }
}
