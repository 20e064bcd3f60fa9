package conditions

/**
 * States of the app a screen can ask ConditionChecker about.
 */
enum class Condition {
    /** The app's player is playing, buffering or paused, so what it plays leads the screen. */
    PLAYER_IN_CONTROL
}
