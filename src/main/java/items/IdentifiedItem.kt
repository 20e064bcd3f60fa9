package items

/**
 * Something content callbacks pass around by its id.
 */
interface IdentifiedItem {
    val id: String?
}
