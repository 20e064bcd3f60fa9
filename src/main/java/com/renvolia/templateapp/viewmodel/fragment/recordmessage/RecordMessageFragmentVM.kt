/*
 * Drives the record-a-message screen by wrapping a lazily created MicrophoneRecorderViewModel,
 * supplying its recording settings and emailing the finished recording. player must be set before
 * init, and strings before any request or message is built. init resolves the RECORD_AUDIO feature
 * and reports the section. It then starts the recorder with the player, registers this object as
 * the recorder's navigator and begins mirroring hasRecording into the shared RecordingEvents flag.
 * sendMessage shares the recording by email and logs an analytics event. restart discards the
 * recording. onDetach clears the flag and stops observing.
 */
package com.renvolia.templateapp.viewmodel.fragment.recordmessage

import analytics.PositionProviderRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.core.viewmodel.BaseViewModel
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.content.LazyViewModel
import app.events.EventFactory
import kotlin.math.roundToLong
import kotlin.random.Random
import logging.Logger as AppLog
import micrecording.RecordingEvents
import micrecording.RecordingItem
import microphone.MicrophoneRecorderViewModel
import app.share.Navigator
import permissions.PermissionStrings
import player.PlayerController
import recorder.MicrophoneRecorder
import recording.RecordingRequest
import resources.DrawableIds
import actions.Email
import theme.ThemeColor

class RecordMessageFragmentVM : BaseViewModel<RecordMessageFragmentVM.View>(),
    MicrophoneRecorderViewModel.Navigator {

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor
    lateinit var player: PlayerController

    var feature: Startup.Station.Feature? = null
        private set
    /**
     * Keeps RecordingEvents.recordingAvailable equal to whether the recorder currently holds a
     * recording.
     */
    private val recordingObserver = Observer<Boolean> { isRecorded ->
        setMicEnabled(isRecorded)
    }
    var index: Int = -1
        private set
    private val controller: Lazy<MicrophoneRecorderViewModel> =
        LazyViewModel(this, MicrophoneRecorderViewModel::class)

    val progress = MutableLiveData<Float>(0f)

    /**
     * Seeded with the current time and used only to make recording ids differ between calls.
     */
    private val startTime: Random = Random(
        System.currentTimeMillis()
    )

    fun init(navigator: Navigator?) {
        // When no RECORD_AUDIO feature is configured, a blank one of that type is built so the
        // navigator and feature still get a value.
        var f = AppContentManager.getFeaturesByType(Startup.FeatureType.RECORD_AUDIO).firstOrNull()
        f?.let {
            feature = it
        } ?: run {
            val ff = Startup.Station.Feature()
            ff.type = Startup.FeatureType.RECORD_AUDIO
            f = ff
            feature = ff
        }
        navigator?.setCurrentSection(
            Navigator.Page.RECORD_MESSAGE,
            f
        )

        controller().init(MicrophoneRecorder, player)
        controller().setView(this)
        // observeForever is not tied to a lifecycle, so onDetach has to remove this observer.
        controller().hasRecording.observeForever(recordingObserver)

        getView()?.onViewModelReady(this)
    }

    fun sendMessage() {
        // Does nothing until a recording exists. The analytics event is tracked even if no view is
        // attached.
        controller().recordingUri?.let {
            getView()?.also { viewCallback ->
                viewCallback.shareContent(Email(
                    AppContentManager.recordAudioUrls,
                    "${strings.record_page_title} - ${AppContentManager.currentStation?.name}",
                    attachments = arrayListOf(it)
                ))
            }
            EventFactory.create(PositionProviderRegistry.EventType.CONTACT_RECORDED_MESSAGE_SENT, AppLifecycleManager.currentFragment?.javaClass).run {
                this.placeholderValues[PositionProviderRegistry.Placeholder.STATION_NAME] = AppContentManager.currentStation?.name ?: ""
                PositionProviderRegistry.trackEvent(this)
            }
        }
    }

    fun restart() {
        controller().deleteRecording()
        // Deletes first and then sets state to INIT, so the recorder starts over with no
        // recording.
        controller().state.value = MicrophoneRecorderViewModel.RecordingState.INIT
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the shared flag before dropping the observer, so it is not left true after
        // detach.
        setMicEnabled(false)
        controller().hasRecording.removeObserver(recordingObserver)
    }

    /**
     * Builds a fresh request on each call, and with it a RecordingItem with a new random id.
     * Missing permission texts become empty strings. maxDuration is in milliseconds, which is two
     * minutes.
     */
    override fun getRecordingRequest(): RecordingRequest {
        return RecordingRequest(
            filename = "microphone_recording.3gp",
            audioEncoder = 3,
            request = createMessage(),
            permissionStrings = PermissionStrings(
                rationale = strings.android_permissions_record_audio_request ?: "",
                retry = strings.android_permissions_retry ?: "",
                confirmation = strings.android_permissions_confirmation ?: ""
            ),
            maxDuration = 120000L,
            autoStart = false
        )
    }

    /**
     * Treats progress as a percentage of maxDuration and returns the whole seconds left. With
     * 120000 ms, progress 25 gives 120 − 1.2 × 25 = 90, so the result is "90".
     */
    fun formatRemainingTime(progress: Float): String {
        AppLog.d(this, "progress : $progress")
        val maxDuration = getRecordingRequest().maxDuration / 1000f
        return (maxDuration - (maxDuration / 100) * progress).roundToLong().toString()
    }

    private fun createMessage(): RecordingItem {
        val item = RecordingItem()
        item.setTheId("microphone_recording_${startTime.nextInt()}")
        item.setTheTitle("${AppContentManager.currentStation?.theTitle} - Microphone recording")
        item.setTheDescription("Your microphone recording")
        item.setTheImageErrorRes(DrawableIds.recordingErrorImage)

        return item
    }

    /**
     * The first call creates the recorder view model through LazyViewModel, and later calls return
     * that same instance.
     */
    fun controller(): MicrophoneRecorderViewModel {
        return controller.value
    }

    private companion object {
        private fun setMicEnabled(enabled: Boolean) {
            RecordingEvents.recordingAvailable.value = enabled
        }
    }

    interface View : BaseViewModel.ViewCallbacks<RecordMessageFragmentVM> {
        fun shareContent(item: Email)
    }
}
