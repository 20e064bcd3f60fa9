/*
 * Generic callback that receives a value of type Status through onStatus.
 */
package status

interface StatusCallback<Status> {
    fun onStatus(status: Status)
}
