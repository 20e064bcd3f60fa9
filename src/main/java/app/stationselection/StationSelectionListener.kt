/*
 * Callback through which DefaultStationSelectionFragment reports its loading state to the host.
 */
package app.stationselection

interface StationSelectionListener {

    fun onSelectionChanged(finished: Boolean)
}
