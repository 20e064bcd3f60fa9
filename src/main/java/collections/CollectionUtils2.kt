package collections

/**
 * List helpers the view models reach through an object.
 */
object CollectionUtils2 {
    fun <T> first(list: List<T>?): T? = list?.firstOrNull()
    fun <T> firstOrNull(list: List<T>?): T? = list?.firstOrNull()
    fun <T> singleItemList(item: T): List<T> = listOf(item)
}
