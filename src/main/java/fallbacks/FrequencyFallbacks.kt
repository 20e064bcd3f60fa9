package fallbacks

import frequencies.FrequencyItem

/**
 * What the frequencies page shows without the device's location. The stations' feeds give no
 * frequency list or home position, so there are no default items and the position is 0,0.
 */
object FrequencyFallbacks {
    const val LATITUDE = 0.0
    const val LONGITUDE = 0.0
    val defaultItems: List<FrequencyItem> = emptyList()
}
