package frequencies

/** One frequency a station broadcasts on, and where. */
class FrequencyItem(val area: String, val frequency: String)
