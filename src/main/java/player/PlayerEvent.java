package player;

import android.os.Bundle;

/**
 * An event sent by the player to its listeners: playback state changes, progress, completion,
 * stream metadata, errors and ad/cast notices. Callers read it as properties (kind, state, extras,
 * type) or calls (kind(), state(), extras()).
 */
public class PlayerEvent {

    public enum Kind {
        PLAYBACK,
        PROGRESS,
        COMPLETE,
        METADATA,
        ERROR,
        AD_STARTED,
        AD_COMPLETE,
        CAST_DEVICES_PRESENT,
        NO_CAST_DEVICES_PRESENT
    }

    public enum PlaybackState {
        UNKNOWN,
        BUFFERING,
        PLAYING,
        PAUSED,
        STOPPED,
        ERROR
    }

    private final Kind kind;
    private final PlayerEventType type;
    private final PlaybackState state;
    private final Bundle extras;

    public PlayerEvent(Kind kind, PlayerEventType type, PlaybackState state, Bundle extras) {
        this.kind = kind;
        this.type = type;
        this.state = state;
        this.extras = extras;
    }

    public Kind getKind() { return kind; }

    public Kind kind() { return kind; }

    /** The type of the source the event came from, null when nothing is loaded. */
    public PlayerEventType getType() { return type; }

    public PlayerEventType getServiceType() { return type; }

    public PlaybackState getState() { return state; }

    public PlaybackState state() { return state; }

    public Bundle getExtras() { return extras; }

    public Bundle extras() { return extras; }

    public Bundle getBundle() { return extras; }

    @Override
    public String toString() {
        return "PlayerEvent(" + kind + ", " + type + ", " + state + ", " + extras + ")";
    }
}
