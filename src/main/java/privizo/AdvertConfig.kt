package privizo

class AdvertConfig(
    val advertProvider: AdvertProvider,
    val advertType: AdvertType,
    val advertSizes: List<AdvertSize> = emptyList(),
    val metadata: HashMap<String, Any> = HashMap(),
) {
    /**
     * The printed name differs from the class name and leaves out advertProvider.
     */
    override fun toString(): String {
        return "AIMAdViewConfig(advertType=$advertType, advertSizes=$advertSizes, metadata=$metadata)"
    }
}
