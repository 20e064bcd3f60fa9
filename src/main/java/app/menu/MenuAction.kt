/*
 * Menu actions usable as BeltAction action types.
 */
package app.menu

import veltario.model.BeltAction

enum class MenuAction : BeltAction.ActionType {
    SHARE,
    LIKE,
    CALL_US,
    TEXT_US,
    EMAIL_US,
    RECORD_MESSAGE,
    WHATS_APP,
    MORE
}
