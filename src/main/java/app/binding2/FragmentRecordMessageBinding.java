/*
 * Drives the record-message screen from the recorder view model's three LiveData values. Each bind
 * registers state, has-recording and progress again and reads their current values. It then sets
 * the remaining-time text, the progress bar, which of the five buttons are visible and the click
 * action on each.
 */
package app.binding2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.renvolia.templateapp.R;
import com.renvolia.templateapp.viewmodel.fragment.recordmessage.RecordMessageFragmentVM;

import app.BR;
import microphone.MicrophoneRecorderViewModel;
import microphone.MicrophoneRecorderViewModel.RecordingState;

/**
 * Binding of layout/fragment_record_message: the time left to record and its progress; record
 * (before a take), stop (while recording), then play back, send or record again once there is one.
 */
public class FragmentRecordMessageBinding extends OdBinding<RecordMessageFragmentVM> {

    public FragmentRecordMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1, 3);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.viewModel != variableId) return false;
        setBound((RecordMessageFragmentVM) variable);
        return true;
    }

    @Override
    protected void bind(RecordMessageFragmentVM vm) {
        MicrophoneRecorderViewModel recorder = vm.controller();
        // Local field ids 0 to 2 each hold one observed LiveData, and reusing an id would replace
        // the earlier registration.
        updateLiveDataRegistration(0, recorder.getState());
        updateLiveDataRegistration(1, recorder.getHasRecording());
        updateLiveDataRegistration(2, recorder.getRecordingProgress());
        RecordingState state = recorder.getState().getValue();
        boolean recording = state == RecordingState.RECORDING;
        // A null has-recording value counts as no recording, and a null state counts as not
        // recording.
        boolean recorded = Boolean.TRUE.equals(recorder.getHasRecording().getValue());
        Float progress = recorder.getRecordingProgress().getValue();
        // Missing progress counts as 0; otherwise a value such as 42.6 shows as 43 on the bar.
        float done = progress == null ? 0f : progress;
        ((TextView) getRoot().findViewById(R.id.recordRemaining)).setText(vm.formatRemainingTime(done));
        ((ProgressBar) getRoot().findViewById(R.id.recordProgress)).setProgress(Math.round(done));
        // Start shows only before a take and stop only while recording; once there is a take
        // neither shows. For example, RECORDING with no take shows only stop.
        show(R.id.recordStart, !recording && !recorded, v -> recorder.pause());
        show(R.id.recordStop, recording && !recorded, v -> recorder.stopRecording());
        show(R.id.recordPlay, recorded, v -> recorder.resetPlaybackHelper());
        show(R.id.recordSend, recorded, v -> vm.sendMessage());
        show(R.id.recordRestart, recorded, v -> vm.restart());
    }

    /**
     * GONE means a hidden button takes no space; the listener is replaced on every bind.
     */
    private void show(int id, boolean shown, View.OnClickListener action) {
        View button = getRoot().findViewById(id);
        button.setVisibility(shown ? View.VISIBLE : View.GONE);
        button.setOnClickListener(action);
    }
}
