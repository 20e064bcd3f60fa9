package geolocation

/** Hears location events; a listener overrides either name. */
interface LocationListener {
    fun onEvent(evt: LocationEvent) = onLocationEvent(evt)
    fun onLocationEvent(locationEvent: LocationEvent) {}
}
