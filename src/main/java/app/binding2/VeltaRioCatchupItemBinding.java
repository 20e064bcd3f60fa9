/*
 * Binds one catch-up episode row's views to a VeltaRioCatchupItemVM and keeps them in step with
 * four observed live data values. setVm and the four change handlers only set bits in dirtyFlags
 * and request a rebind. executeBindings later takes and clears those bits under the lock, re-reads
 * the vm's ScheduleEpisodeVM, style and strings, and updates only the view groups whose mask
 * matches. Taps on the play button and progress container come back through onClick with ids 2 and
 * 1 and are forwarded to the vm. The constructor calls invalidateAll, so the first pass binds
 * everything, including the click listeners.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renvolia.framework.mvvvm.ViewStyleAdapters;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.languages.Languages;
import com.renvolia.templateapp.core.schedule.Episode;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.catchup.VeltaRioCatchupItemVM;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM;

import adapters.ImageViewAdapters;
import adapters.PlayButtonAdapters;
import adapters.TextSizeAdapters;
import player.PlayerEvent;
import app.BR;
import images.ImageBindings;
import listeners.ViewClickListener;
import app.player.ui.PlayerViewModel;
import text.TextAdapters;
import theme.ThemeColor;

/**
 * Implements ViewClickListener.ClickCallback so the two ViewClickListener instances made in the
 * constructor can route taps back into onClick with their numeric ids.
 */
public class VeltaRioCatchupItemBinding extends VeltaRioCatchupItemLayoutBinding implements ViewClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final FrameLayout playContainer;
    private final FrameLayout progressContainer;
    private final View.OnClickListener skipClickListener;
    private final View.OnClickListener playClickListener;
    // dirty flag: bits 0-3 track the observed live data, 0x10 the vm, 0x20 a full rebind
    private long dirtyFlags = -1;

    public VeltaRioCatchupItemBinding(DataBindingComponent bindingComponent, View root) {
        // Collects seven views from the inflated root into an array read by index in the private
        // constructor: 0 and 1 are the two FrameLayouts, and 2 to 6 are the views handed to the
        // superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }

    private VeltaRioCatchupItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local observable slots, matching cases 0 to 3 in onFieldChange
        // and the slots passed to updateLiveDataRegistration in executeBindings.
        super(bindingComponent, root, 4, (AIMPlayAndProgressButton) bindings[5], (ImageView) bindings[2], (AIMImageView) bindings[6], (AimTextView) bindings[4], (AimTextView) bindings[3]);
        this.playButton.setTag(null);
        this.episodeImage.setTag(null);
        this.lockIcon.setTag(null);
        this.playContainer = (FrameLayout) bindings[0];
        this.playContainer.setTag(null);
        this.progressContainer = (FrameLayout) bindings[1];
        this.progressContainer.setTag(null);
        this.timeText.setTag(null);
        this.titleText.setTag(null);
        // Ties this binding to the root view so it can be found again from that view.
        setRootTag(root);
        // listeners
        this.skipClickListener = new ViewClickListener(this, 2);
        // Id 1 makes onClick call vm.onEpisodeClicked and id 2 makes it call
        // ScheduleEpisodeVM.play. The listeners are attached to views only in executeBindings,
        // when the full-rebind bit is set.
        this.playClickListener = new ViewClickListener(this, 1);
        // Replaces the initial -1 with only the full-rebind bit and schedules the first
        // executeBindings pass.
        invalidateAll();
    }

    /**
     * Handles slot 2, which executeBindings registers with the schedule episode's locked live
     * data. Only whole-value changes (BR._all) count, and bit 4 then makes the next pass recompute
     * the lock icon visibility.
     */
    private boolean onChangeIsLive(MutableLiveData<Boolean> isLive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 holds the player's isPlaying value. Bit 1 falls only inside the 0x3b mask, so only
     * the play button's playback state is rebound.
     */
    private boolean onChangeIsPlaying(MutableLiveData<Boolean> isPlaying, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 holds isPaused. For example, a pause sets bit 2: 2 & 0x3b is nonzero, but 2 & 0x30
     * and 2 & 0x34 are both zero, so text, image and lock icon are left alone.
     */
    private boolean onChangeIsPaused(MutableLiveData<Boolean> isPaused, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 holds the playback state. Bit 8 likewise reaches only the 0x3b playback-state group.
     */
    private boolean onChangeStatus(MutableLiveData<PlayerEvent.PlaybackState> status, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * Any remaining bit, including the -1 the field starts with, reports work still pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any single bits, since 0x20 alone passes every
            // mask tested in executeBindings.
            dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Maps the slot numbers used in updateLiveDataRegistration to their handlers. An unknown slot
     * returns false and marks nothing dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIsPlaying((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeIsPaused((MutableLiveData<Boolean>) object, fieldId);
            case 2:
                return onChangeIsLive((MutableLiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeStatus((MutableLiveData<PlayerEvent.PlaybackState>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View callbackView) {
        // Ids come from the ViewClickListener instances: 1 is on the progress container and 2 on
        // the play button. The vm is read at tap time, so a tap while no vm is set does nothing.
        switch (sourceId) {
            case 1: {
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm
                VeltaRioCatchupItemVM vm = this.vm;


                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    vm.onEpisodeClicked();
                }
                break;
            }
            case 2: {
                // vm != null
                boolean vmJavaLangObjectNull = false;
                // vm.getScheduleEpisodeVm() != null
                boolean vmScheduleEpisodeVmJavaLangObjectNull = false;
                // vm
                VeltaRioCatchupItemVM vm = this.vm;
                // vm.getScheduleEpisodeVm()
                ScheduleEpisodeVM vmScheduleEpisodeVm = null;


                vmJavaLangObjectNull = (vm) != (null);
                if (vmJavaLangObjectNull) {


                    // A vm may exist without a ScheduleEpisodeVM, so play is reached only when
                    // both are non-null.
                    vmScheduleEpisodeVm = vm.getScheduleEpisodeVm();

                    vmScheduleEpisodeVmJavaLangObjectNull = (vmScheduleEpisodeVm) != (null);
                    if (vmScheduleEpisodeVmJavaLangObjectNull) {


                        vmScheduleEpisodeVm.play();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void setVm(VeltaRioCatchupItemVM Vm) {
        this.vm = Vm;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        // Schedules executeBindings. Bit 0x10 alone refreshes every group except the click
        // listeners, which only 0x20 attaches.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a change arriving during this pass
        // sets fresh bits for another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VeltaRioCatchupItemVM vm = this.vm;
        boolean isPaused = false;
        PlayerEvent.PlaybackState playbackState;
        String title;
        String comingUpTimeTextColor;
        String accessHomePlayButton;
        Float comingUpTimeFontSize;
        boolean isPlaying;
        String dayText;
        String accessHomePauseButton;
        String accessHomeStopButton;
        String primaryColor;
        String widescreenImage;
        int lockedVisibility;
        String comingUpTitleTextColor;
        String subtitle;
        Float comingUpTitleFontSize;
        Integer accentColor;
        // 0x3f covers all six tracked bits. If none is set, every value falls back to null, false
        // or VISIBLE, and each later view block is skipped because its mask misses too.
        if ((dirtyFlags & 0x3fL) != 0L) {
            ScheduleEpisodeVM scheduleEpisodeVm;
            if (vm != null) {
                scheduleEpisodeVm = vm.getScheduleEpisodeVm();
            } else {
                scheduleEpisodeVm = null;
            }
            // Episode image, title, day text, accent color and primary color depend only on the
            // vm, so they are read only for bits 0x10 or 0x20.
            if ((dirtyFlags & 0x30L) != 0L) {
                Episode episode;
                ThemeColor themeColor;
                if (scheduleEpisodeVm != null) {
                    dayText = scheduleEpisodeVm.getDayText();
                    accentColor = scheduleEpisodeVm.getAccentColor();
                    episode = scheduleEpisodeVm.getEpisode();
                    themeColor = scheduleEpisodeVm.getPrimaryColor();
                } else {
                    dayText = null;
                    accentColor = null;
                    episode = null;
                    themeColor = null;
                }
                if (episode != null) {
                    widescreenImage = episode.getWidescreenImage();
                    title = episode.getTitle();
                } else {
                    title = null;
                    widescreenImage = null;
                }
                if (themeColor != null) {
                    primaryColor = themeColor.getHex();
                } else {
                    primaryColor = null;
                }
            } else {
                dayText = null;
                accentColor = null;
                title = null;
                primaryColor = null;
                widescreenImage = null;
            }
            // 0x34 is the locked slot plus the vm and full-rebind bits. A new vm must re-register
            // the locked live data, not just re-read its value.
            long lockedFlags = dirtyFlags & 0x34L;
            if (lockedFlags != 0L) {
                LiveData<Boolean> lockedLiveData;
                if (scheduleEpisodeVm != null) {
                    lockedLiveData = scheduleEpisodeVm.getLockedLiveData();
                } else {
                    lockedLiveData = null;
                }
                // Re-registering moves the observer to the current ScheduleEpisodeVM's live data,
                // or drops it when that is null. Changes from a previous episode then no longer
                // reach onChangeIsLive.
                updateLiveDataRegistration(2, lockedLiveData);
                // safeUnbox turns a missing live data or a null value into false, so the icon
                // stays gone until a true value arrives.
                boolean locked = ViewDataBinding.safeUnbox(lockedLiveData != null ? lockedLiveData.getValue() : null);
                if (lockedFlags != 0L) {
                    dirtyFlags |= locked ? 128L : 64L;
                }
                // the icon is only shown while locked
                lockedVisibility = locked ? View.VISIBLE : View.GONE;
            } else {
                lockedVisibility = View.VISIBLE;
            }
            // 0x3b is isPlaying, isPaused and playback state plus the vm and full-rebind bits. The
            // locked bit 4 is excluded, so a lock change leaves the player observers untouched.
            if ((dirtyFlags & 0x3bL) != 0L) {
                PlayerViewModel playerViewModel;
                if (scheduleEpisodeVm != null) {
                    playerViewModel = scheduleEpisodeVm.getPlayerViewModel();
                } else {
                    playerViewModel = null;
                }
                LiveData<Boolean> isPlayingLiveData;
                LiveData<Boolean> isPausedLiveData;
                LiveData<PlayerEvent.PlaybackState> playbackStateLiveData;
                if (playerViewModel != null) {
                    isPlayingLiveData = playerViewModel.isPlaying();
                    isPausedLiveData = playerViewModel.isPaused();
                    playbackStateLiveData = playerViewModel.getPlaybackState();
                } else {
                    playbackStateLiveData = null;
                    isPlayingLiveData = null;
                    isPausedLiveData = null;
                }
                // Slots 0, 1 and 3 follow the current episode's player view model. With no player,
                // all three are unregistered and the button receives null, false and false.
                updateLiveDataRegistration(0, isPlayingLiveData);
                updateLiveDataRegistration(1, isPausedLiveData);
                updateLiveDataRegistration(3, playbackStateLiveData);
                Boolean isPlayingValue = isPlayingLiveData != null ? isPlayingLiveData.getValue() : null;
                Boolean isPausedValue = isPausedLiveData != null ? isPausedLiveData.getValue() : null;
                if (playbackStateLiveData != null) {
                    playbackState = playbackStateLiveData.getValue();
                } else {
                    playbackState = null;
                }
                // Null values unbox to false, so an unset isPlaying or isPaused reads as neither
                // playing nor paused.
                isPlaying = ViewDataBinding.safeUnbox(isPlayingValue);
                isPaused = ViewDataBinding.safeUnbox(isPausedValue);
            } else {
                isPlaying = false;
                playbackState = null;
            }
            // Strings and style come from the vm itself rather than the ScheduleEpisodeVM, but
            // they change only on the same 0x30 bits.
            if ((dirtyFlags & 0x30L) != 0L) {
                Languages.Language.Strings strings;
                Styles.Style style;
                if (vm != null) {
                    strings = vm.getStrings();
                    style = vm.getStyle();
                    subtitle = vm.getSubtitle();
                } else {
                    subtitle = null;
                    strings = null;
                    style = null;
                }
                if (strings != null) {
                    accessHomePlayButton = strings.getAccess_home_play_button();
                    accessHomePauseButton = strings.getAccess_home_pause_button();
                    accessHomeStopButton = strings.getAccess_home_stop_button();
                } else {
                    accessHomeStopButton = null;
                    accessHomePlayButton = null;
                    accessHomePauseButton = null;
                }
                if (style != null) {
                    comingUpTitleTextColor = style.getComingUpTitleTextColor();
                    comingUpTimeFontSize = style.getComingUpTimeFontSize();
                    comingUpTitleFontSize = style.getComingUpTitleFontSize();
                    comingUpTimeTextColor = style.getComingUpTimeTextColor();
                } else {
                    comingUpTimeFontSize = null;
                    comingUpTimeTextColor = null;
                    comingUpTitleTextColor = null;
                    comingUpTitleFontSize = null;
                }
            } else {
                comingUpTitleFontSize = null;
                accessHomePlayButton = null;
                accessHomePauseButton = null;
                comingUpTimeFontSize = null;
                comingUpTimeTextColor = null;
                accessHomeStopButton = null;
                subtitle = null;
                comingUpTitleTextColor = null;
            }
        } else {
            lockedVisibility = View.VISIBLE;
            isPaused = false;
            isPlaying = false;
            comingUpTitleFontSize = null;
            accessHomePlayButton = null;
            subtitle = null;
            accessHomePauseButton = null;
            comingUpTimeFontSize = null;
            comingUpTimeTextColor = null;
            comingUpTitleTextColor = null;
            primaryColor = null;
            accessHomeStopButton = null;
            widescreenImage = null;
            dayText = null;
            accentColor = null;
            title = null;
            playbackState = null;
        }
        // batch finished
        if ((dirtyFlags & 0x30L) != 0L) {
            PlayButtonAdapters.setColor(this.playButton, primaryColor);
            PlayButtonAdapters.setContentDescriptions(this.playButton, accessHomePlayButton, accessHomePauseButton, accessHomeStopButton);
            // The image load also receives the day text and accent color, and the trailing nulls
            // leave its remaining parameters unset.
            ImageBindings.loadImage(this.episodeImage, widescreenImage, dayText, accentColor, null, null, null, null, null);
            ImageViewAdapters.setTintColor(this.lockIcon, primaryColor);
            TextSizeAdapters.setFontSize(this.timeText, comingUpTimeFontSize);
            ViewStyleAdapters.setTextColor(this.timeText, comingUpTimeTextColor);
            TextAdapters.setText(this.timeText, subtitle);
            TextSizeAdapters.setFontSize(this.titleText, comingUpTitleFontSize);
            ViewStyleAdapters.setTextColor(this.titleText, comingUpTitleTextColor);
            TextAdapters.setText(this.titleText, title);
        }
        // Click listeners are set only on a full rebind, because the listener objects are fixed
        // for the binding's life and only their ids decide the action.
        if ((dirtyFlags & 0x20L) != 0L) {
            this.playButton.setOnClickListener(skipClickListener);
            this.progressContainer.setOnClickListener(playClickListener);
        }
        // The three playback values are passed together, so a change in any one of them redraws
        // the button from the current values of all three.
        if ((dirtyFlags & 0x3bL) != 0L) {
            PlayButtonAdapters.setPlaybackState(this.playButton, playbackState, isPlaying, isPaused);
        }
        // Visibility is applied only when lockedVisibility was actually computed from the live
        // data; otherwise the icon keeps its current visibility.
        if ((dirtyFlags & 0x34L) != 0L) {
            this.lockIcon.setVisibility(lockedVisibility);
        }
    }

    /**
     * Only BR.vm is accepted; any other id returns false to tell the caller the variable does not
     * belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.vm == variableId) {
            setVm((VeltaRioCatchupItemVM) variable);
            return true;
        }
        return false;
    }
}
