package cast

/** Which Cast receiver app to use; null is Google's default media receiver. */
data class CastConfig(val receiverApplicationId: String? = null)
