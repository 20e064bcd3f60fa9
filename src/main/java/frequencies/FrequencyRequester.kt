package frequencies

/** Asks for the frequencies near the device (through a location request). */
interface FrequencyRequester {
    fun requestFrequencies()
}
