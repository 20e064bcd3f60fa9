/*
 * Lists the actions an item can trigger, usable wherever a BeltAction.ActionType is expected.
 */
package app.ui.binding

import veltario.model.BeltAction

enum class ItemAction : BeltAction.ActionType {
    SHARE,
    LIKE,
    CALL_US,
    TEXT_US,
    EMAIL_US,
    RECORD_MESSAGE,
    WHATS_APP,
    MORE,
    MORE_INFO,
    START_DOWNLOAD,
    CANCEL_DOWNLOAD,
    DELETE_DOWNLOAD,
    PLAY,
    SET_AS_DEFAULT_STATION,
    OPEN_LINK_EXTERNAL,
    OPEN_WEBSITE
}
