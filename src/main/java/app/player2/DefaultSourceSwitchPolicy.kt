/*
 * Implements SourceSwitchPolicy without overriding anything, so every member keeps the interface's
 * own implementation.
 */
package app.player2

import player.SourceSwitchPolicy

class DefaultSourceSwitchPolicy : SourceSwitchPolicy {
}
