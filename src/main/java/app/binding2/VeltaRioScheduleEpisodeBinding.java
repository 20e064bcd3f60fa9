/*
 * Binds one schedule episode card to a VeltaRioScheduleEpisodeVM: episode image, time and title
 * text, text styles, and a card background color chosen by the style's theme type. No live data is
 * observed, so the only triggers are setVm (bit 0x1) and invalidateAll (bit 0x2). executeBindings
 * takes and clears those bits under the lock and rebinds every view when either is set. A tap on
 * the action container goes through the ViewClickListener to onClick and then to vm.onClicked.
 */
package app.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renvolia.framework.mvvvm.ViewStyleAdapters;
import com.renvolia.framework.mvvvm.view.AIMImageView;
import com.renvolia.framework.mvvvm.view.AimTextView;
import com.renvolia.templateapp.core.schedule.Episode;
import com.renvolia.templateapp.core.styles.Styles;
import com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.schedule.VeltaRioScheduleEpisodeVM;
import com.renvolia.templateapp.viewmodel.adapter.schedule.ScheduleEpisodeVM;

import adapters.TextSizeAdapters;
import app.BR;
import images.ImageBindings;
import listeners.ViewClickListener;
import text.TextAdapters;

/**
 * ClickCallback lets the single ViewClickListener, created with id 1, call back into onClick.
 */
public class VeltaRioScheduleEpisodeBinding extends VeltaRioScheduleEpisodeLayoutBinding implements ViewClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = null;
    // views
    private final FrameLayout contentContainer;
    private final FrameLayout actionContainer;
    private final View.OnClickListener clickListener;
    // dirty flag: 0x1 the vm, 0x2 a full rebind
    private long dirtyFlags = -1;

    public VeltaRioScheduleEpisodeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private VeltaRioScheduleEpisodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable local fields are tracked, which is why onFieldChange has
        // nothing to handle. Array slots 0 and 1 are the FrameLayouts and 2 to 5 go to the
        // superclass.
        super(bindingComponent, root, 0, (AIMImageView) bindings[2], (LinearLayout) bindings[3], (AimTextView) bindings[5], (AimTextView) bindings[4]);
        this.episodeImage.setTag(null);
        this.cardLayout.setTag(null);
        this.contentContainer = (FrameLayout) bindings[0];
        this.contentContainer.setTag(null);
        this.actionContainer = (FrameLayout) bindings[1];
        this.actionContainer.setTag(null);
        this.timeText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ViewClickListener(this, 1);
        // Replaces the initial -1 with bit 0x2, so the first pass also attaches the click
        // listener.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * With no registered slots there is no field to react to, so returning false never marks the
     * binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only one source id exists, so sourceId is not checked. A tap with no vm set is ignored.
     */
    @Override
    public final void onClick(int sourceId, View callbackView) {
        // vm != null
        boolean vmJavaLangObjectNull = false;
        // vm
        VeltaRioScheduleEpisodeVM vm = this.vm;


        vmJavaLangObjectNull = (vm) != (null);
        if (vmJavaLangObjectNull) {


            vm.onClicked();
        }
    }

    @Override
    public void setVm(VeltaRioScheduleEpisodeVM Vm) {
        this.vm = Vm;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock lets a setVm during this pass schedule a
        // fresh pass rather than be lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        VeltaRioScheduleEpisodeVM vm = this.vm;
        // Bits 1 and 2 both mean everything is rebuilt; the higher bits are only added to the
        // local copy below.
        long vmFlags = dirtyFlags & 3L;
        Styles.Style style;
        String timeLabel;
        boolean isDark;
        Integer accentColor;
        String widescreenImage;
        Float comingUpTimeFontSize;
        Float comingUpTitleFontSize;
        String comingUpTimeTextColorInverse;
        String comingUpTitleTextColorInverse;
        String episodeTitle;
        String dayText;
        // A missing vm, ScheduleEpisodeVM, style or episode nulls out only its own values, and the
        // views are still bound, with nulls for the missing parts.
        if (vmFlags != 0L) {
            ScheduleEpisodeVM scheduleEpisodeVm;
            if (vm != null) {
                scheduleEpisodeVm = vm.getScheduleEpisodeVm();
                style = vm.getStyle();
            } else {
                style = null;
                scheduleEpisodeVm = null;
            }
            Episode episode;
            if (scheduleEpisodeVm != null) {
                dayText = scheduleEpisodeVm.getDayText();
                accentColor = scheduleEpisodeVm.getAccentColor();
                episode = scheduleEpisodeVm.getEpisode();
                timeLabel = scheduleEpisodeVm.getTimeText();
            } else {
                timeLabel = null;
                dayText = null;
                accentColor = null;
                episode = null;
            }
            Styles.StyleType type;
            if (style != null) {
                type = style.getType();
                comingUpTimeFontSize = style.getComingUpTimeFontSize();
                comingUpTitleFontSize = style.getComingUpTitleFontSize();
                comingUpTimeTextColorInverse = style.getComingUpTimeTextColorInverse();
                comingUpTitleTextColorInverse = style.getComingUpTitleTextColorInverse();
            } else {
                type = null;
                comingUpTimeFontSize = null;
                comingUpTitleFontSize = null;
                comingUpTimeTextColorInverse = null;
                comingUpTitleTextColorInverse = null;
            }
            if (episode != null) {
                episodeTitle = episode.getEpisodeTitle();
                widescreenImage = episode.getWidescreenImage();
            } else {
                widescreenImage = null;
                episodeTitle = null;
            }
            // A null style gives a null type, which counts as not dark.
            isDark = type == Styles.StyleType.DARK;
            // Bit 8 (dark) or bit 4 (not dark) is OR-ed into the local copy only, to choose which
            // background color is read from the style below; the field never sees these bits.
            if (vmFlags != 0L) {
                if (isDark) {
                    dirtyFlags |= 8L;
                } else {
                    dirtyFlags |= 4L;
                }
            }
        } else {
            style = null;
            comingUpTimeFontSize = null;
            isDark = false;
            comingUpTitleFontSize = null;
            timeLabel = null;
            widescreenImage = null;
            dayText = null;
            accentColor = null;
            comingUpTimeTextColorInverse = null;
            comingUpTitleTextColorInverse = null;
            episodeTitle = null;
        }
        // the dark theme uses the secondary background for the card
        String primaryBackgroundColor = (4L & dirtyFlags) != 0L && style != null ? style.getPrimaryBackgroundColor() : null;
        // For example, a DARK style sets bit 8, so only the secondary color is read, the primary
        // stays null, and the card gets the secondary color. Any other type sets bit 4 and picks
        // the primary color instead.
        String secondaryBackgroundColor = (8L & dirtyFlags) != 0L && style != null ? style.getSecondaryBackgroundColor() : null;
        // This uses the same 3L mask as vmFlags, taken after the local theme bits were added, so
        // it is nonzero exactly when vmFlags was.
        long bindFlags = 3L & dirtyFlags;
        String cardBackgroundColor = null;
        if (bindFlags != 0L) {
            cardBackgroundColor = isDark ? secondaryBackgroundColor : primaryBackgroundColor;
        }
        // batch finished
        if (bindFlags != 0L) {
            // Every view is re-set together whenever the vm changes or a full rebind runs, because
            // no finer change tracking exists here.
            ImageBindings.loadImage(this.episodeImage, widescreenImage, dayText, accentColor, null, null, null, null, null);
            ViewStyleAdapters.setBackgroundColor(this.cardLayout, cardBackgroundColor);
            TextAdapters.setText(this.timeText, timeLabel);
            ViewStyleAdapters.setTextColor(this.timeText, comingUpTimeTextColorInverse);
            TextSizeAdapters.setFontSize(this.timeText, comingUpTimeFontSize);
            TextAdapters.setText(this.titleText, episodeTitle);
            ViewStyleAdapters.setTextColor(this.titleText, comingUpTitleTextColorInverse);
            TextSizeAdapters.setFontSize(this.titleText, comingUpTitleFontSize);
        }
        // The listener object never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 2L) != 0L) {
            this.actionContainer.setOnClickListener(clickListener);
        }
    }

    /**
     * Only BR.vm is accepted; any other id returns false so the caller knows this layout has no
     * such variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.vm == variableId) {
            setVm((VeltaRioScheduleEpisodeVM) variable);
            return true;
        }
        return false;
    }
}
