/*
 * Holds one analytics event as a mutable value: its type, an optional screen class, a map of
 * placeholder values and a map of string attributes. These maps have the same shapes that
 * AnalyticsProvider.send takes. Callers fill it through putPlaceholder, which chains, or by
 * writing the maps directly. Event names and placeholder tokens come from the nested EventType and
 * PlaceHolder interfaces. The two enums give the built-in sets, and the open interfaces let other
 * types serve as event types or keys too. Nothing is validated or copied, so anyone holding the
 * builder sees every later change.
 */
package app.analytics

/**
 * Both constructor values are var, so an event's type or page can still be switched after
 * creation. The page defaults to null when no screen is tied to the event.
 */
class EventBuilder(var eventType: EventType, var page: Class<*>? = null) {
    /**
     * Keyed by the PlaceHolder object itself rather than its token string, so two different keys
     * returning the same token stay separate entries. Because this is a var, assigning a new map
     * also changes what placeholders returns.
     */
    var placeholderValues = HashMap<PlaceHolder, String>()
    /**
     * Returns the live map, not a copy, so writes through it land in placeholderValues.
     */
    val placeholders: HashMap<PlaceHolder, String> get() = placeholderValues
    /**
     * Free-form string pairs; unlike the placeholder map, this reference cannot be replaced, only
     * filled.
     */
    val attributes = HashMap<String, String>()

    /**
     * Stores or overwrites the value for key and returns the same builder so calls chain. For
     * example, putPlaceholder(SCREEN_NAME, "Home").putPlaceholder(SCREEN_NAME, "Player") leaves
     * only "Player".
     */
    fun putPlaceholder(key: PlaceHolder, value: String): EventBuilder {
        placeholderValues[key] = value
        return this
    }

    /**
     * Built-in keys whose token is the constant's own name wrapped in '#'; for example,
     * ALARM_STATE gives "#ALARM_STATE#". Every constant below follows that pattern.
     */
    enum class PredefinedPlaceholder : PlaceHolder {
        APP_PACKAGE_NAME {
            override fun getPlaceHolderName(): String = "#APP_PACKAGE_NAME#"
        },
        SCREEN_NAME {
            override fun getPlaceHolderName(): String = "#SCREEN_NAME#"
        },
        APP_NAME {
            override fun getPlaceHolderName(): String = "#APP_NAME#"
        },
        VERSION_NUMBER {
            override fun getPlaceHolderName(): String = "#VERSION_NUMBER#"
        },
        NOW_PLAYING_STATION_ID {
            override fun getPlaceHolderName(): String = "#NOW_PLAYING_STATION_ID#"
        },
        NOW_PLAYING_STATION_NAME {
            override fun getPlaceHolderName(): String = "#NOW_PLAYING_STATION_NAME#"
        },
        AUDIO_ROOT {
            override fun getPlaceHolderName(): String = "#AUDIO_ROOT#"
        },
        STREAM_LISTENING_DURATION {
            override fun getPlaceHolderName(): String = "#STREAM_LISTENING_DURATION#"
        },
        STREAM_TOTAL_LISTENING_DURATION {
            override fun getPlaceHolderName(): String = "#STREAM_TOTAL_LISTENING_DURATION#"
        },
        NOW_PLAYING_PODCAST_ID {
            override fun getPlaceHolderName(): String = "#NOW_PLAYING_PODCAST_ID#"
        },
        NOW_PLAYING_PODCAST_TITLE {
            override fun getPlaceHolderName(): String = "#NOW_PLAYING_PODCAST_TITLE#"
        },
        PODCAST_LISTENING_DURATION {
            override fun getPlaceHolderName(): String = "#PODCAST_LISTENING_DURATION#"
        },
        PODCAST_TOTAL_LISTENING_DURATION {
            override fun getPlaceHolderName(): String = "#PODCAST_TOTAL_LISTENING_DURATION#"
        },
        PODCAST_POSITION {
            override fun getPlaceHolderName(): String = "#PODCAST_POSITION#"
        },
        PODCAST_DURATION {
            override fun getPlaceHolderName(): String = "#PODCAST_DURATION#"
        },
        LOCATION_ENABLED {
            override fun getPlaceHolderName(): String = "#LOCATION_ENABLED#"
        },
        NETWORK_CONNECTION_TYPE {
            override fun getPlaceHolderName(): String = "#NETWORK_CONNECTION_TYPE#"
        },
        NETWORK_CARRIER_NAME {
            override fun getPlaceHolderName(): String = "#NETWORK_CARRIER_NAME#"
        },
        PLATFORM {
            override fun getPlaceHolderName(): String = "#PLATFORM#"
        },
        ERROR_DESCRIPTION {
            override fun getPlaceHolderName(): String = "#ERROR_DESCRIPTION#"
        },
        CHROMECAST_CONNECTION_NAME {
            override fun getPlaceHolderName(): String = "#CHROMECAST_CONNECTION_NAME#"
        },
        CAR_DIRECTORY_NAME {
            override fun getPlaceHolderName(): String = "#CAR_DIRECTORY_NAME#"
        },
        CAR_PLATFORM {
            override fun getPlaceHolderName(): String = "#CAR_PLATFORM#"
        },
        CAR_ITEM_NAME {
            override fun getPlaceHolderName(): String = "#CAR_ITEM_NAME#"
        },
        YOUTUBE_TOTAL_VIDEO_LISTENING_DURATION {
            override fun getPlaceHolderName(): String = "#YOUTUBE_TOTAL_VIDEO_LISTENING_DURATION#"
        },
        YOUTUBE_VIDEO_LISTENING_DURATION {
            override fun getPlaceHolderName(): String = "#YOUTUBE_VIDEO_LISTENING_DURATION#"
        },
        YOUTUBE_VIDEO_TITLE {
            override fun getPlaceHolderName(): String = "#YOUTUBE_VIDEO_TITLE#"
        },
        ALARM_STATE {
            override fun getPlaceHolderName(): String = "#ALARM_STATE#"
        };

        /**
         * Declared abstract so every constant must supply its own token; a new constant without a
         * body does not compile.
         */
        abstract override fun getPlaceHolderName(): String
    }

    /**
     * Built-in event types. Unlike the placeholders, the sent names do not always echo the
     * constant. For example, OPEN_APPLICATION gives "session_start", PAGE_VIEW gives "screen_view"
     * and NETWORK_CONNECTION_CHANGE gives "network_connection_changed", so look a name up here
     * rather than derive it.
     */
    enum class PredefinedEvent : EventType {
        OPEN_APPLICATION {
            override fun getEventName(): String = "session_start"
        },
        CLOSE_APPLICATION {
            override fun getEventName(): String = "session_stop"
        },
        LOCATION_ENABLED {
            override fun getEventName(): String = "location_enabled"
        },
        STREAM_START {
            override fun getEventName(): String = "stream_start"
        },
        STREAM_PAUSE {
            override fun getEventName(): String = "stream_pause"
        },
        STREAM_RESUME {
            override fun getEventName(): String = "stream_resume"
        },
        STREAM_STOP {
            override fun getEventName(): String = "stream_stop"
        },
        STREAM_ERROR {
            override fun getEventName(): String = "stream_error"
        },
        PODCAST_START {
            override fun getEventName(): String = "podcast_start"
        },
        PODCAST_PAUSE {
            override fun getEventName(): String = "podcast_pause"
        },
        PODCAST_RESUME {
            override fun getEventName(): String = "podcast_resume"
        },
        PODCAST_STOP {
            override fun getEventName(): String = "podcast_stop"
        },
        PODCAST_ERROR {
            override fun getEventName(): String = "podcast_error"
        },
        YOUTUBE_VIDEO_START {
            override fun getEventName(): String = "youtube_video_start"
        },
        YOUTUBE_VIDEO_PAUSE {
            override fun getEventName(): String = "youtube_video_pause"
        },
        YOUTUBE_VIDEO_RESUME {
            override fun getEventName(): String = "youtube_video_resume"
        },
        YOUTUBE_VIDEO_STOP {
            override fun getEventName(): String = "youtube_video_stop"
        },
        YOUTUBE_VIDEO_ERROR {
            override fun getEventName(): String = "youtube_video_error"
        },
        PAGE_VIEW {
            override fun getEventName(): String = "screen_view"
        },
        PODCAST_ITEM_DOWNLOAD_STARTED {
            override fun getEventName(): String = "podcast_download_started"
        },
        PODCAST_ITEM_DOWNLOAD_COMPLETE {
            override fun getEventName(): String = "podcast_download_complete"
        },
        NETWORK_CONNECTION_CHANGE {
            override fun getEventName(): String = "network_connection_changed"
        },
        CAR_DIRECTORY_NAVIGATION {
            override fun getEventName(): String = "car_directory_navigation"
        },
        CAR_DIRECTORY_ITEM_SELECTED {
            override fun getEventName(): String = "car_directory_item_selected"
        },
        CHROMECAST_SESSION_START {
            override fun getEventName(): String = "chromecast_session_start"
        },
        CHROMECAST_SESSION_END {
            override fun getEventName(): String = "chromecast_session_end"
        },
        ALARM_SET {
            override fun getEventName(): String = "alarm_set"
        };

        /**
         * As with the placeholders, each constant is forced to override this.
         */
        abstract override fun getEventName(): String
    }

    /**
     * Open to types outside this file, which Tracker.newEvent and AnalyticsProvider.send accept
     * just as they accept the predefined events.
     */
    interface EventType {
        fun getEventName(): String
    }

    /**
     * Key type for placeholderValues; putPlaceholder takes any implementation, not just
     * PredefinedPlaceholder.
     */
    interface PlaceHolder {
        fun getPlaceHolderName(): String
    }
}
