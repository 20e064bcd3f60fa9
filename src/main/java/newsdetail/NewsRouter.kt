package newsdetail

/**
 * Opens the article pager of a feed at a given item (NewsActivity shows it in its stack).
 */
interface NewsRouter {
    fun showDetail(featureId: String?, feedId: String?, startPagerIndex: Int)
}
