/*
 * Adapts the generic StatusCallback to a fixed set of app status values: onStatus forwards each
 * status to onStatusChanged, so implementers only write onStatusChanged.
 */
package app.status

import status.StatusCallback

interface StatusListener : StatusCallback<StatusListener.Status> {
    enum class Status {
        STATUS_NO_NETWORK,
        STATUS_NO_STATIONS,
        STATUS_NO_CONFIG,
        STATUS_OTA_UPDATE_AVAILABLE,
        STATUS_FORCE_UPDATE,
        STATUS_DISABLED,
        STATUS_INITIALISED,
        ALREADY_INITIALISED,
        STATUS_TIMEOUT,
        STATUS_UNEXPECTED_ERROR
    }

    fun onStatusChanged(status: Status)

    override fun onStatus(status: Status) = onStatusChanged(status)
}
