package app.ellarex

/**
 * Implementations report the result of a switch through the optional callback.
 */
interface EllaRexBehaviour {

    /**
     * Switch station
     * @param stationId [String] The station id of the station to switch to
     * @param stationSwitchCallback [(Boolean) -> Unit] A function to call when the station switch process completes
     */
    fun switchStationTo(stationId: String, stationSwitchCallback: ((Boolean) -> Unit)?)
}
