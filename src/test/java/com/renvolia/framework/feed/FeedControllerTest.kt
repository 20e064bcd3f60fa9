/*
 * A minimal FeedController subclass parses RSS. The tests load it from the feed server under
 * different cache policies. One checks that NETWORK_THEN_DISK falls back to the copy saved by an
 * earlier load while NETWORK_ONLY does not. The other checks that data which is not RSS gives a
 * failed result.
 */
package com.renvolia.framework.feed

import httpclient.OkHttpHolder
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.FeedServer

@RunWith(RobolectricTestRunner::class)
class FeedControllerTest {

    private class Rss(config: FeedConfig) : FeedController<List<RssItem>>(config) {
        /**
         * Fills the handler result's data from the provider's stream and returns that same result.
         */
        override fun onParseData(providerResult: ProviderResult, handlerResult: FeedItem<List<RssItem>>) =
            handlerResult.apply { data = RssParser.parse(providerResult.inputStream()) }
    }

    /**
     * A var, because the first test swaps in a server that serves nothing.
     */
    private var server = FeedServer.start()

    @After
    fun stop() = server.stop()

    private fun feed(path: String, policy: CachePolicy) =
        Rss(FeedConfig("test", server.baseUrl + path, cachePolicy = policy))

    @Test
    fun aFailedNetworkLoadFallsBackToTheDiskCopyUnlessNetworkOnly() = runBlocking {
        OkHttpHolder.init(RuntimeEnvironment.getApplication())
        val path = "feeds/od/alpha/breakfast.rss"
        val first = feed(path, CachePolicy.NETWORK_THEN_DISK).load()
        assertEquals("Monday breakfast", first!!.first().title)

        server.stop()
        // The replacement server uses the same port and an empty folder, so the same URL now
        // answers 404. Only the disk copy from the first load can supply the items.
        server = FeedServer(java.io.File("no-such-folder"), server.port).start()
        val fallback = feed(path, CachePolicy.NETWORK_THEN_DISK)
        assertEquals(3, fallback.load()!!.size)
        assertTrue(fallback.handlerResult.fromCache)

        val networkOnly = feed(path, CachePolicy.NETWORK_ONLY)
        assertNull(networkOnly.load())
        assertEquals(404, networkOnly.handlerResult.responseCode)
    }

    @Test
    fun dataThatIsNotRssGivesAFailedResult() = runBlocking {
        val bad = feed("feeds/social/alpha.json", CachePolicy.NETWORK_ONLY)
        assertNull(bad.load())
        // The fetch succeeded with a 200; only parsing failed.
        assertFalse(bad.handlerResult.success!!)
        assertEquals(200, bad.handlerResult.responseCode)
    }
}
