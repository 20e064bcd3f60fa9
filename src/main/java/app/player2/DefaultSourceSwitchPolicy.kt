package app.player2

import playback.SourceSwitchPolicy

/**
 * Declares no members, so all behaviour comes from SourceSwitchPolicy itself.
 */
class DefaultSourceSwitchPolicy : SourceSwitchPolicy {
}
