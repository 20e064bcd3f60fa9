package privizo

class AdvertConfig(
    val provider: AdvertProvider,
    val type: AdvertType,
    val sizes: List<AdvertSize> = emptyList(),
    val configProperties: HashMap<String, out Any?> = HashMap(),
) {
    /**
     * The printed name differs from the class name and leaves out provider.
     */
    override fun toString(): String {
        return "AIMAdViewConfig(advertType=$type, advertSizes=$sizes, metadata=$configProperties)"
    }
}
