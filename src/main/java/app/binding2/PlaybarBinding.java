/*
 * Binds the collapsed play bar by hand. setVm, setStrings and setThemeColor each store a value and
 * mark everything dirty. executeBindings then reads the view model's title, subtitle and
 * playback-state live data, registers them in slots 0 to 2, and writes them onto the views. A
 * change in a registered live data sets that slot's bit through onFieldChange. A tap on the play
 * button pauses or plays, depending on the current state.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton;
import com.renvolia.templateapp.R;
import com.renvolia.templateapp.core.languages.Languages;

import adapters.PlayButtonAdapters;
import app.BR;
import app.nowplaying.NowPlayingViewModel;
import player.PlayerEvent;
import theme.ThemeColor;

/**
 * Binding of layout/playbar, the collapsed play bar: the now-playing title and subtitle and the
 * play button, which pauses while the player plays and plays otherwise. Live data slots: 0 title,
 * 1 subtitle, 2 the player's state.
 */
public class PlaybarBinding extends ViewDataBinding {

    private final TextView title;
    private final TextView subTitle;
    private final AIMPlayAndProgressButton playButton;
    private NowPlayingViewModel vm;
    private Languages.Language.Strings strings;
    private ThemeColor themeColor;
    /**
     * Bits 0 to 2 (values 1, 2, 4) mark live data slots and bit 3 marks a full invalidation; any
     * non-zero value means a rebind is pending.
     */
    private long dirtyFlags = -1L;

    public PlaybarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 3);
        // The result of mapBindings is not kept; the three views are found by id below.
        mapBindings(bindingComponent, root, 1, null, null);
        root.setTag(null);
        title = root.findViewById(R.id.title);
        subTitle = root.findViewById(R.id.subTitle);
        playButton = root.findViewById(R.id.playButton);
        playButton.setOnClickListener(v -> onPlayClick());
        setRootTag(root);
        invalidateAll();
    }

    private void onPlayClick() {
        // Copied to a local, so the null check and the calls below use the same view model.
        NowPlayingViewModel vm = this.vm;
        if (vm == null) return;
        PlayerEvent.PlaybackState state = vm.getServiceHolder().getPlaybackState().getValue();
        // Playing or buffering pauses; any other state, including no state yet, plays.
        if (state == PlayerEvent.PlaybackState.PLAYING || state == PlayerEvent.PlaybackState.BUFFERING) {
            vm.pause();
        } else {
            vm.play();
        }
    }

    public void setVm(NowPlayingViewModel vm) {
        this.vm = vm;
        invalidateAll();
    }

    public void setStrings(Languages.Language.Strings strings) {
        this.strings = strings;
        invalidateAll();
    }

    public void setThemeColor(ThemeColor themeColor) {
        this.themeColor = themeColor;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 3 (value 8) and replaces any pending slot bits, because the next pass
            // rereads everything.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.vm == variableId) {
            setVm((NowPlayingViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object changes count; a change in slot 2, for example, ORs in 1 << 2 = 4.
        if (fieldId != BR._all) return false;
        synchronized (this) {
            dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
        NowPlayingViewModel vm = this.vm;
        LiveData<String> titleData = vm != null ? vm.getTitle() : null;
        LiveData<String> subTitleData = vm != null ? vm.getSubTitle() : null;
        LiveData<PlayerEvent.PlaybackState> stateData = vm != null ? vm.getServiceHolder().getPlaybackState() : null;
        // Re-registering on each pass moves the slots to the current view model's live data; with
        // no view model the slots get null.
        updateLiveDataRegistration(0, titleData);
        updateLiveDataRegistration(1, subTitleData);
        updateLiveDataRegistration(2, stateData);
        title.setText(titleData != null ? titleData.getValue() : null);
        subTitle.setText(subTitleData != null ? subTitleData.getValue() : null);
        // The live and seekable flags are always passed as false here.
        PlayButtonAdapters.setPlayState(playButton, stateData != null ? stateData.getValue() : null, false, false);
        PlayButtonAdapters.setColor(playButton, themeColor != null ? themeColor.getHex() : null);
        // Without strings the content descriptions are left unchanged.
        if (strings != null) {
            PlayButtonAdapters.setContentDescriptions(playButton, strings.getAccess_home_play_button(),
                    strings.getAccess_home_pause_button(), strings.getAccess_home_stop_button());
        }
    }
}
