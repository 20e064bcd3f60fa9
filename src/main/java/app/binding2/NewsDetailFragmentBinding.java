/*
 * Binds the news detail layout to a NewsDetailFragmentVM. It caches the layout's views and
 * observes six LiveData values from the view model and its player and HTML sub-models, pushing
 * their values into the views on each rebind. Every change source sets a bit in mDirtyFlags under
 * the object lock and then requests a rebind; these sources are the setters, invalidateAll and
 * onFieldChange. executeBindings takes and clears those bits and reruns only the blocks whose
 * masks they hit. The news item type decides which media area is visible, and clicks from four
 * views come back through onClick to the view model or its player.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renvolia.framework.mvvvm.ViewStyleAdapters;
import com.renvolia.framework.mvvvm.view.AIMAspectRatioFrameLayout;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AIMNestedWebViewAppBarLayout;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.framework.videoplayer.AIMVideoView;
import com.renvolia.framework.videoplayer.VideoConfig;
import com.renvolia.framework.youtube.AIMYouTubePlayerView;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.news.NewsItem;
import com.renvolia.templateapp.core.startup.Startup;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.view.view.NewsDetailNestedWebView;
import com.renvolia.templateapp.viewmodel.fragment.news.newsdetail.NewsDetailFragmentVM;

import java.util.List;

import app.ui.binding.BindingCallback;
import app.ui.binding.NewsGalleryBindings;
import theme.ThemeColor;
import youtubeplayer.FullScreenListener;
import youtubeplayer.PlaybackListener;
import youtubeplayer.PlayerBindings;
import youtubeplayer.PlayerConfig;
import youtubeplayer.PlayerControllerAware;
import adapters.PlayButtonAdapters;
import html.DataStatus;
import adapters.TextSizeAdapters;
import html.WebBindings;
import app.BR;
import com.renvolia.templateapp.R;
import app.player.ui.PlayerViewModel;
import text.TextAdapters;
import html.HtmlViewModel;
import app.gallery.GalleryItem;
import com.renvolia.framework.feed.RssItem;
import listeners.ViewClickListener;
import images.ImageBindings;
import player.PlayerEvent;
import app.player3.VideoPlayerUtilsKt;

/**
 * The remaining views, such as collapsingToolbar, playButton, galleryPager and webView, come from
 * the super constructor; the fields below are held only by this class.
 */
public class NewsDetailFragmentBinding extends NewsDetailBindingBase implements ViewClickListener.ClickCallback {


    // MARK: > Properties

    // == Includes ==
    private static final ViewDataBinding.IncludedLayouts EMPTY_INCLUDE = null;
    /**
     * Tells mapBindings which view ids to place at fixed slots of the bindings array, so the app
     * bar lands at index 20 and the toolbar at index 21.
     */
    private static final SparseIntArray sIncludes = new SparseIntArray();


    // == Views ==
    private final AimTextView titleView;
    /**
     * Each view is taken from a fixed index of the bindings array in the constructor, for example
     * imageView from 11 and imageContainer from 2.
     */
    private final AIMImageView imageView;
    private final AIMAspectRatioFrameLayout videoContainer;
    private final AIMImageView thumbnailButton;
    private final AIMYouTubePlayerView youTubePlayerView;
    private final AIMAspectRatioFrameLayout imageContainer;
    private final AIMVideoView videoView;
    private final ImageView thumbnailView;
    private final ImageView playIconView;
    private final android.widget.FrameLayout overlayContainer;
    private final AIMImageView closeButton;


    // === Interactions / Callbacks ===
    private final android.view.View.OnClickListener mCallback2;
    /**
     * The click id each listener is built with, not its field name, decides the onClick branch:
     * mCallback2 carries id 4 and reaches onThumbnailClicked.
     */
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback1;


    // == Dirty Flags ==
    private long mDirtyFlags = -1L;




    // MARK: > Constructor

    static {
        // These indexes must stay below the array size of 22 passed to mapBindings; they take the
        // last two slots.
        sIncludes.put(R.id.appBarLayout, 20);
        sIncludes.put(R.id.toolbar, 21);
    }


    // MARK: > Life-Cycle

    public NewsDetailFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // 22 is the number of slots mapBindings fills; the private constructor reads indexes 0 to
        // 21 from that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, EMPTY_INCLUDE, sIncludes));
    }
    private NewsDetailFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 matches the local field ids 0 to 5 used by updateLiveDataRegistration and
        // onFieldChange for the observed LiveData values.
        super(bindingComponent, root, 6
                , (AIMNestedWebViewAppBarLayout) bindings[20]
                , (CollapsingToolbarLayout) bindings[1]
                , (AIMPlayAndProgressButton) bindings[6]
                , (ImageButton) bindings[15]
                , (CoordinatorLayout) bindings[0]
                , (ViewPager2) bindings[8]
                , (Toolbar) bindings[21]
                , (AimTextView) bindings[17]
                , (AimTextView) bindings[18]
                , (AimTextView) bindings[16]
                , (NewsDetailNestedWebView) bindings[19]);

        // The tags mapBindings used to find each view are cleared once the view is stored.
        this.collapsingToolbar.setTag(null);

        this.playButton.setTag(null);
        this.progressButton.setTag(null);
        this.coordinatorLayout.setTag(null);

        this.titleView = (AimTextView) bindings[10];
        this.titleView.setTag(null);

        this.imageView = (AIMImageView) bindings[11];
        this.imageView.setTag(null);

        this.videoContainer = (AIMAspectRatioFrameLayout) bindings[12];
        this.videoContainer.setTag(null);

        this.thumbnailButton = (AIMImageView) bindings[13];
        this.thumbnailButton.setTag(null);

        this.youTubePlayerView = (AIMYouTubePlayerView) bindings[14];
        this.youTubePlayerView.setTag(null);

        this.imageContainer = (AIMAspectRatioFrameLayout) bindings[2];
        this.imageContainer.setTag(null);

        this.videoView = (AIMVideoView) bindings[3];
        this.videoView.setTag(null);

        this.thumbnailView = (ImageView) bindings[4];
        this.thumbnailView.setTag(null);

        this.playIconView = (ImageView) bindings[5];
        this.playIconView.setTag(null);

        this.overlayContainer = (FrameLayout) bindings[7];
        this.overlayContainer.setTag(null);

        this.closeButton = (AIMImageView) bindings[9];
        this.closeButton.setTag(null);

        this.galleryPager.setTag(null);
        this.sourceView.setTag(null);
        this.dateView.setTag(null);
        this.headlineView.setTag(null);
        this.webView.setTag(null);
        // Attaches this binding to the root view so it can be found from that view later.
        setRootTag(root);

        // Listeners
        this.mCallback2 = new ViewClickListener(this, 4);
        // Ids do not follow field names: id 2 goes to closeButton, id 3 to imageView and id 4 to
        // progressButton through the calls in executeBindings.
        this.mCallback4 = new ViewClickListener(this, 2);
        this.mCallback3 = new ViewClickListener(this, 3);
        this.mCallback1 = new ViewClickListener(this, 1);

        // The first executeBindings then runs every block, including the one-time listener and
        // aspect-ratio setup that needs bit 0x200.
        invalidateAll();
    }




    // MARK: > Data-Binding

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, because 0x200 is part of every mask in executeBindings and
            // alone forces every block to run.
            this.mDirtyFlags = 0x200L;
        }
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a change has not yet been applied by executeBindings.
            return this.mDirtyFlags != 0L;
        }
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps the local field id to its dirty bit: 0 is the gallery counter (0x1), 1 the gallery
        // position (0x2), 2 the HTML body (0x4), 3 seekable (0x8), 4 live (0x10) and 5 playback
        // state (0x20). A true result requests a rebind; unknown ids return false.
        switch (localFieldId) {
            case 0:
                return onChangeVmTitle((androidx.lifecycle.MutableLiveData) object
                        , fieldId);
            case 1:
                return onChangeVmInteger((androidx.lifecycle.MutableLiveData) object
                        , fieldId);
            case 2:
                return onChangeVmText((androidx.lifecycle.MutableLiveData) object
                        , fieldId);
            case 3:
                return onChangeVmFlag((androidx.lifecycle.MutableLiveData) object
                        , fieldId);
            case 4:
                return onChangeVmLoading((androidx.lifecycle.MutableLiveData) object
                        , fieldId);
            case 5:
                return onChangeVmPlaybackState((androidx.lifecycle.MutableLiveData) object
                        , fieldId);
        }
        return false;
    }


    /**
     * Only whole-object changes (BR._all) mark the title dirty. Any other field id returns
     * false and triggers no rebind.
     */
    private boolean onChangeVmTitle(androidx.lifecycle.MutableLiveData<String> vmTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registered with getGalleryPosition under id 1, so a new page index marks 0x2 and reselects
     * the pager page.
     */
    private boolean onChangeVmInteger(androidx.lifecycle.MutableLiveData<Integer> vmInteger, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registered with the HTML body under id 2; bit 0x4 reloads the web view.
     */
    private boolean onChangeVmText(androidx.lifecycle.MutableLiveData<String> vmText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registered with the player's isSeekable under id 3; bit 0x8 reruns setPlayState.
     */
    private boolean onChangeVmFlag(androidx.lifecycle.MutableLiveData<Boolean> vmFlag, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registered with the player's isLive under id 4; bit 0x10 reruns setPlayState.
     */
    private boolean onChangeVmLoading(androidx.lifecycle.MutableLiveData<Boolean> vmLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Registered with the player's playback state under id 5; bit 0x20 reruns setPlayState.
     */
    private boolean onChangeVmPlaybackState(androidx.lifecycle.MutableLiveData<PlayerEvent.PlaybackState> vmPlaybackState, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }




    // MARK: > Logic

    @Override
    public final void onClick(int sourceId, View view) {
        // The view model is read once per click; a click before setViewModel, or while it is null,
        // does nothing.
        NewsDetailFragmentVM viewModel = this.mViewModel;
        boolean viewModelNotNull = viewModel != null;

        switch (sourceId) {

            // Id 1 comes from playButton; both the view model and its player view model must be
            // non-null for retryOrPlay to run.
            case 1: {
                if (viewModelNotNull) {
                    PlayerViewModel playerViewModel = viewModel.getPlayerViewModel();
                    boolean playerViewModelNotNull = playerViewModel != null;
                    if (playerViewModelNotNull) {
                        playerViewModel.retryOrPlay();
                    }
                }

            } break;

            // Id 2 comes from closeButton.
            case 2: { if (viewModelNotNull) viewModel.onCloseClicked(); } break;

            // Id 3 comes from imageView.
            case 3: { if (viewModelNotNull) viewModel.onProgressClicked(); } break;

            // Id 4 comes from progressButton.
            case 4: { if (viewModelNotNull) viewModel.onThumbnailClicked(); } break;

        }

    }





    // MARK: > Setters

    @Override
    public void setFragment(Fragment fragment) {
        // Bit 0x40 falls only inside the cond1 mask (0x340), so a new fragment reruns just the
        // gallery item binding that takes it.
        this.mFragment = fragment;

        synchronized(this) {
            this.mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }
    @Override
    public void setViewModel(NewsDetailFragmentVM viewModel) {
        // 0x100 is in every data mask, so a new view model rereads all values and re-registers all
        // six LiveData observers; only the one-time 0x200 block is skipped.
        this.mViewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public void setFragmentHost(androidx.fragment.app.FragmentManager fragmentHost) {
        // The value is only stored: no dirty bit is set and executeBindings never reads it, so
        // changing it causes no rebind.
        this.mFragmentHost = fragmentHost;
    }




    // MARK: > Bindings

    @Override
    protected void executeBindings() {

        // == Properties ==
        long dirtyFlags = 0;
        // Taking and clearing the bits in one locked step means a change that arrives mid-bind
        // sets fresh bits for the next pass rather than being lost.
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }


        // == Properties ==
        Fragment fragment = this.mFragment;
        NewsDetailFragmentVM viewModel = this.mViewModel;


        // == Conditions ==
        long cond1 = dirtyFlags & 0x340L;


        String vmThumbnailSource = null;
        Startup.Station.Feed vmFeed = null;
        Startup.Station.Feature vmFeature = null;
        BindingCallback vmBindingCallback = null;
        List<GalleryItem> vmGalleryItems = null;
        String vmItemThumbnailUrl = null;
        VideoConfig vmVideoConfig = null;
        String access_home_pause_button = null;
        Float rssDetailTitleFontSize = null;
        String rssDetailTitleTextColor = null;
        int vmVideoVisibility = 0;
        Integer vmSelectedPage = null;
        boolean vmSeekable = false;
        PlayerEvent.PlaybackState vmPlaybackState = null;
        String vmTitle = null;
        int vmGalleryVisibility = 0;
        String vmItemHeadline = null;
        String vmFeedThumbnailImageUrl = null;
        int vmNonYouTubeVisibility = 0;
        FullScreenListener vmFullScreenListener = null;
        String vmThemeColorHex = null;
        String vmNewsStateBody = null;
        int vmGalleryPosition = 0;
        PlayerControllerAware vmControllerAware = null;
        int vmYouTubeVisibility = 0;
        boolean vmIsAudio = false;
        PlayerConfig vmPlayerConfig = null;
        PlaybackListener vmPlaybackListener = null;
        String access_home_play_button = null;
        String vmNewsItemId = null;
        int vmAudioVisibility = 0;
        boolean vmItemThumbnailUrlMissing = false;
        String vmImageUrl = null;
        RssItem vmNewsItemItem = null;
        DataStatus vmNewsStateStatus = null;
        boolean vmIsText = false;
        String rssDetailBackgroundColor = null;
        boolean vmLive = false;
        String vmItemAuthor = null;
        String vmDateText = null;
        String access_home_stop_button = null;
        String rssDetailDateTextColor = null;
        Float rssDetailDateFontSize = null;


        // 0x37f is the union of every data mask below; without any of these bits, no values are
        // read.
        if ((dirtyFlags & 0x37fL) != 0) {


            // Runs for a new HTML body (0x4), a new view model or a full refresh.
            if ((dirtyFlags & 0x304L) != 0) {

                HtmlViewModel vmNewsState = null;
                if (viewModel != null) {
                    vmNewsState = viewModel.getHtmlViewModel();
                }


                LiveData<?> vmNewsStateBodyData = null;
                if (vmNewsState != null) {
                    vmNewsStateBodyData = vmNewsState.getBody();
                    vmNewsStateStatus = vmNewsState.getStatus();
                }


                // Replaces any earlier observer under id 2; a null LiveData leaves id 2 unobserved
                // and the body stays null.
                updateLiveDataRegistration(2, vmNewsStateBodyData);


                if (vmNewsStateBodyData != null) {
                    vmNewsStateBody = (String) vmNewsStateBodyData.getValue();
                }
            }
            // The gallery counter string is what titleView shows; it is observed under id 0.
            if ((dirtyFlags & 0x301L) != 0) {

                LiveData<?> vmTitleData = null;
                if (viewModel != null) {
                    vmTitleData = viewModel.getGalleryCounter();
                }


                updateLiveDataRegistration(0, vmTitleData);


                if (vmTitleData != null) {
                    vmTitle = (String) vmTitleData.getValue();
                }
            }
            // Runs for a new fragment, a new view model or a full refresh.
            if ((cond1) != 0) {

                NewsItem vmNewsItem = null;
                if (viewModel != null) {
                    vmNewsItem = viewModel.getNewsItem();
                    vmFeed = viewModel.getFeed();
                    vmFeature = viewModel.getFeature();
                    vmGalleryPosition = viewModel.getGalleryIndex();
                    vmBindingCallback = viewModel.getBindingCallback();
                    vmGalleryItems = viewModel.getGalleryItems();
                }


                // The type and item fields change only with the view model or a full refresh, so a
                // fragment-only change (0x40) skips them and rereads just the gallery inputs and
                // item id.
                if ((dirtyFlags & 0x300L) != 0) {

                    NewsItem.NewsType vmNewsItemNewsType = null;
                    Startup.Station.Feed vmNewsItemFeed = null;
                    if ((vmNewsItem) != null) {
                        vmNewsItemNewsType = vmNewsItem.getNewsType();
                        vmNewsItemItem = vmNewsItem.getItem();
                        vmImageUrl = vmNewsItem.getTheImageUrl();
                        vmNewsItemFeed = vmNewsItem.getFeed();
                    }


                    // A null item or type leaves all five flags false, which shows the non-YouTube
                    // area and hides the YouTube, gallery, audio and video views.
                    boolean vmIsYouTube = vmNewsItemNewsType == NewsItem.NewsType.YOUTUBE;
                    vmIsText = vmNewsItemNewsType == NewsItem.NewsType.TEXT;
                    boolean vmIsGallery = vmNewsItemNewsType == NewsItem.NewsType.GALLERY;
                    vmIsAudio = vmNewsItemNewsType == NewsItem.NewsType.AUDIO;
                    boolean vmIsVideo = vmNewsItemNewsType == NewsItem.NewsType.VIDEO;


                    // These high bits exist only in the local copy; of them, only 0x80000 is
                    // tested later, to choose the fallback image.
                    if ((dirtyFlags & 0x300L) != 0) {
                        if (vmIsYouTube) {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x200000L;
                        } else {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x100000L;
                        }
                    }
                    if ((dirtyFlags & 0x300L) != 0) {
                        if (vmIsText) {
                            dirtyFlags |= 0x8000L;
                        } else {
                            dirtyFlags |= 0x4000L;
                        }
                    }
                    if ((dirtyFlags & 0x300L) != 0) {
                        if (vmIsGallery) {
                            dirtyFlags |= 0x800L;
                        } else {
                            dirtyFlags |= 0x400L;
                        }
                    }
                    if ((dirtyFlags & 0x300L) != 0) {
                        if (vmIsAudio) {
                            dirtyFlags |= 0x2000L;
                        } else {
                            dirtyFlags |= 0x1000L;
                        }
                    }
                    if ((dirtyFlags & 0x300L) != 0) {
                        if (vmIsVideo) {
                            dirtyFlags |= 0x800000L;
                        } else {
                            dirtyFlags |= 0x400000L;
                        }
                    }


                    if ((vmNewsItemItem) != null) {
                        vmItemThumbnailUrl = vmNewsItemItem.getImageUrl();
                        vmItemAuthor = vmNewsItemItem.getAuthor();
                        vmItemHeadline = vmNewsItemItem.getTitle();
                    }
                    if ((vmNewsItemFeed) != null) {
                        vmFeedThumbnailImageUrl = vmNewsItemFeed.getThumbnailImageUrl();
                    }


                    // YouTube items swap the image container and progress button for the YouTube
                    // container; every other type, null included, gets the opposite.
                    vmNonYouTubeVisibility = (vmIsYouTube) ? android.view.View.GONE : android.view.View.VISIBLE;


                    vmYouTubeVisibility = (vmIsYouTube) ? android.view.View.VISIBLE : android.view.View.GONE;


                    vmGalleryVisibility = (vmIsGallery) ? android.view.View.VISIBLE : android.view.View.GONE;


                    vmAudioVisibility = (vmIsAudio) ? android.view.View.VISIBLE : android.view.View.GONE;


                    vmVideoVisibility = (vmIsVideo) ? android.view.View.VISIBLE : android.view.View.GONE;


                    // Example: an item with no image URL sets 0x80000, and vmThumbnailSource then
                    // becomes getFallbackImageUrl().
                    vmItemThumbnailUrlMissing = (vmItemThumbnailUrl) == null;


                    if ((dirtyFlags & 0x300L) != 0) {
                        if (vmItemThumbnailUrlMissing) {
                            dirtyFlags |= 0x80000L;
                        } else {
                            dirtyFlags |= 0x40000L;
                        }
                    }
                }
                // Read on every cond1 pass, not only the 0x300 one, so the id is set whenever the
                // gallery binding at the end reruns.
                if ((vmNewsItem) != null) {
                    vmNewsItemId = vmNewsItem.getId();
                }
            }
            // Style colors, font sizes, accessibility strings, the theme color and the player
            // setup are read only when the view model changes or on a full refresh.
            if ((dirtyFlags & 0x300L) != 0) {

                ThemeColor vmThemeColor = null;
                Languages.Language.Strings vmStrings = null;
                Styles.Style vmStyle = null;
                if (viewModel != null) {
                    vmFullScreenListener = viewModel.getFullScreenListener();
                    vmPlayerConfig = viewModel.getPlayerConfig();
                    vmThemeColor = viewModel.getPrimaryColor();
                    vmVideoConfig = viewModel.getVideoConfig();
                    vmDateText = viewModel.getPublishedDate();
                    vmControllerAware = viewModel.getControllerAware();
                    vmStrings = viewModel.getStrings();
                    vmStyle = viewModel.getStyle();
                    vmPlaybackListener = viewModel.getPlaybackListener();
                }


                if ((vmThemeColor) != null) {
                    vmThemeColorHex = vmThemeColor.getHex();
                }


                if ((vmStrings) != null) {
                    access_home_play_button = vmStrings.getAccess_home_play_button();
                    access_home_pause_button = vmStrings.getAccess_home_pause_button();
                    access_home_stop_button = vmStrings.getAccess_home_stop_button();
                }


                if ((vmStyle) != null) {
                    rssDetailDateTextColor = vmStyle.getRssDetailDateTextColor();
                    rssDetailTitleFontSize = vmStyle.getRssDetailTitleFontSize();
                    rssDetailTitleTextColor = vmStyle.getRssDetailTitleTextColor();
                    rssDetailBackgroundColor = vmStyle.getRssDetailBackgroundColor();
                    rssDetailDateFontSize = vmStyle.getRssDetailDateFontSize();
                }
            }
            // The gallery position is observed under id 1; a null view model leaves vmSelectedPage
            // null.
            if ((dirtyFlags & 0x302L) != 0) {

                LiveData<?> vmSelectedPageData = null;
                if (viewModel != null) {
                    vmSelectedPageData = viewModel.getGalleryPosition();
                }


                updateLiveDataRegistration(1, vmSelectedPageData);


                if ((vmSelectedPageData) != null) {
                    vmSelectedPage = (Integer) vmSelectedPageData.getValue();
                }
            }
            // 0x338 is the seekable, live and playback-state bits plus the view model and full
            // refresh; all three player values are reread together because setPlayState takes them
            // together.
            if ((dirtyFlags & 0x338L) != 0) {

                PlayerViewModel vmPlayerViewModel = null;
                if (viewModel != null) {
                    vmPlayerViewModel = viewModel.getPlayerViewModel();
                }


                LiveData<?> vmSeekableData = null;
                LiveData<?> vmLiveData = null;
                LiveData<?> vmPlaybackStateData = null;
                if ((vmPlayerViewModel) != null) {
                    vmSeekableData = vmPlayerViewModel.isSeekable();
                    vmLiveData = vmPlayerViewModel.isLive();
                    vmPlaybackStateData = vmPlayerViewModel.getPlaybackState();
                }


                updateLiveDataRegistration(3, vmSeekableData);
                updateLiveDataRegistration(4, vmLiveData);
                updateLiveDataRegistration(5, vmPlaybackStateData);


                Boolean vmSeekableValue = vmSeekableData != null ? (Boolean) vmSeekableData.getValue() : null;
                Boolean vmLiveValue = vmLiveData != null ? (Boolean) vmLiveData.getValue() : null;
                vmPlaybackState = vmPlaybackStateData != null ? (PlayerEvent.PlaybackState) vmPlaybackStateData.getValue() : null;
                // safeUnbox turns a missing value into false, so a player without data counts as
                // neither live nor seekable.
                vmSeekable = ViewDataBinding.safeUnbox(vmSeekableValue);
                vmLive = ViewDataBinding.safeUnbox(vmLiveValue);
            }
        }





        // == Conditions ==
        long cond2 = dirtyFlags & 0x300L;


        int vmThumbnailVisibility = 0;
        if (cond2 != 0) {
            // the thumbnail is shown for audio as well as text items
            if (vmIsText) {
                // Set only after vmAudioVisibility was computed, so the play button and play icon
                // stay audio-only while the thumbnail also shows for text; for example, a TEXT
                // item gives thumbnail VISIBLE and play button GONE.
                vmIsAudio = true;
            }

            if (cond2 != 0) {
                // Local-only bits that nothing below reads.
                dirtyFlags |= vmIsAudio ? 0x2000000L : 0x1000000L;
            }

            vmThumbnailVisibility = (vmIsAudio) ? android.view.View.VISIBLE : android.view.View.GONE;
        }


        // Fetched only when the item image URL is missing (bit 0x80000); otherwise it stays null.
        String vmItemFallbackImageUrl = (dirtyFlags & 0x80000L) != 0 && (vmNewsItemItem) != null
                ? vmNewsItemItem.getFallbackImageUrl() : null;


        if ((cond2) != 0) {
            // The item image URL is used if present, else the fallback; the feed thumbnail URL is
            // passed beside it to loadImage.
            vmThumbnailSource = vmItemThumbnailUrlMissing ? vmItemFallbackImageUrl : vmItemThumbnailUrl;
        }





        // == Execute Bindings ==
        if ((cond2) != 0) {

            // Everything tied to the item type, style, strings and player setup is applied
            // together when the view model changes or on a full refresh.
            ViewStyleAdapters.setBackgroundColor(this.collapsingToolbar, rssDetailBackgroundColor);
            this.playButton.setVisibility(vmAudioVisibility);
            PlayButtonAdapters.setColor(this.playButton, vmThemeColorHex);
            PlayButtonAdapters.setContentDescriptions(this.playButton, access_home_play_button, access_home_pause_button, access_home_stop_button);
            this.progressButton.setVisibility(vmNonYouTubeVisibility);
            ViewStyleAdapters.setBackgroundColor(this.coordinatorLayout, rssDetailBackgroundColor);
            this.videoContainer.setVisibility(vmYouTubeVisibility);

            // thumbnailButton shows getTheImageUrl(), while thumbnailView below shows the item or
            // fallback image.
            ImageBindings.loadImage(this.thumbnailButton, vmImageUrl, null, null, null, null, null, null, null);
            this.youTubePlayerView.setPlayerFullScreenListener(vmFullScreenListener);
            this.youTubePlayerView.setPlayerPlaybackEventListener(vmPlaybackListener);
            PlayerBindings.bindPlayer(this.youTubePlayerView, vmPlayerConfig, vmControllerAware);

            this.imageContainer.setVisibility(vmNonYouTubeVisibility);
            this.videoView.setVisibility(vmVideoVisibility);

            // The view model itself is passed along with the video config.
            VideoPlayerUtilsKt.bindVideoView(this.videoView, vmVideoConfig, viewModel);
            this.thumbnailView.setVisibility(vmThumbnailVisibility);

            ImageBindings.loadImage(this.thumbnailView, vmThumbnailSource, vmFeedThumbnailImageUrl, null, null, null, null, null, null);
            this.playIconView.setVisibility(vmAudioVisibility);
            this.overlayContainer.setVisibility(vmGalleryVisibility);
            TextAdapters.setText(this.sourceView, vmItemAuthor);
            ViewStyleAdapters.setTextColor(this.sourceView, rssDetailDateTextColor);
            TextSizeAdapters.setFontSize(this.sourceView, rssDetailDateFontSize);

            TextAdapters.setText(this.dateView, vmDateText);
            ViewStyleAdapters.setTextColor(this.dateView, rssDetailDateTextColor);
            TextSizeAdapters.setFontSize(this.dateView, rssDetailDateFontSize);
            TextAdapters.setText(this.headlineView, vmItemHeadline);

            ViewStyleAdapters.setTextColor(this.headlineView, rssDetailTitleTextColor);
            TextSizeAdapters.setFontSize(this.headlineView, rssDetailTitleFontSize);

        }
        // One-time setup run only after invalidateAll, since listeners and fixed aspect ratios do
        // not depend on data.
        if (((dirtyFlags & 0x200) != 0)) {

            this.playButton.setOnClickListener(this.mCallback1);
            this.progressButton.setOnClickListener(this.mCallback2);
            this.imageView.setOnClickListener(this.mCallback3);
            this.videoContainer.setAspectRatio(1.8F);
            this.imageContainer.setAspectRatio(1.6F);
            this.closeButton.setOnClickListener(this.mCallback4);
            // 0 is the fully transparent color int.
            this.webView.setBackgroundColor(0);

        }
        if ((dirtyFlags & 0x338) != 0) {

            // Reruns when the view model changes or any of the three player values changes.
            PlayButtonAdapters.setPlayState(this.playButton, vmPlaybackState, vmLive, vmSeekable);

        }
        if ((dirtyFlags & 0x301) != 0) {

            // Reruns when the gallery counter changes.
            TextAdapters.setText(this.titleView, vmTitle);

        }
        if ((dirtyFlags & 0x302) != 0) {

            // Reselects the pager page when the position changes, separately from resetting the
            // item list below.
            NewsGalleryBindings.selectPage(this.galleryPager, vmSelectedPage);

        }
        if ((cond1) != 0) {

            // The fragment, feed, feature, item id, items, start index and callback are passed
            // together, so a new fragment or view model rebinds all of them.
            NewsGalleryBindings.setNewsGalleryItems(this.galleryPager, vmFeature, vmFeed, vmNewsItemId, vmGalleryItems, vmGalleryPosition, fragment, vmBindingCallback);

        }
        if ((dirtyFlags & 0x304) != 0) {

            // The body and status come from the HTML view model; a null view model passes a null
            // URL listener.
            WebBindings.loadHtml(this.webView, vmNewsStateBody, vmNewsStateStatus,
                    viewModel != null ? viewModel.getHtmlViewModel().getUrlListener() : null);

        }


    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes the three known variable ids to their setters and returns true; any other id
        // returns false, meaning the variable is not handled here.
        if (BR.fragment == variableId) {
            setFragment((Fragment) variable);
            return true;
        }
        if (BR.viewModel == variableId) {
            setViewModel((NewsDetailFragmentVM) variable);
            return true;
        }
        if (BR.fragmentHost == variableId) {
            setFragmentHost((androidx.fragment.app.FragmentManager) variable);
            return true;
        }
        return false;
    }
}
