package com.renvolia.templateapp.viewmodel.adapter.stations

/**
 * A station's number, read from the digits of its id; null when the id holds none.
 */
class StationNumber(private val stationId: String) {
    fun number(): Int? = stationId.filter { it.isDigit() }.toIntOrNull()
}
