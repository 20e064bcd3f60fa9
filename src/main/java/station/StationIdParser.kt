package station

/**
 * A station id as a number: the id itself when it is numeric, else its hash.
 */
class StationIdParser(private val stationId: String) {
    fun parse(): Int = stationId.toIntOrNull() ?: stationId.hashCode()
}
