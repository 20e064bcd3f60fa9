package geolocation

/** The last known fix will do, or a current one is wanted. */
enum class LocationRequestType { LAST_KNOWN_LOCATION, CURRENT_LOCATION }
