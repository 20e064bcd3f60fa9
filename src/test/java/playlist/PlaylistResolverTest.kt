/*
 * Checks PlaylistResolver.resolve against a MockWebServer whose dispatcher serves an M3U playlist
 * only at the exact path with its platform macro filled, a PLS playlist, and 404 for any other
 * path. The resolve helper builds a PlaylistEntry from the server's base URL with mime type
 * audio/aac. It then runs the resolver inside runBlocking, handing it that coroutine scope.
 */
package playlist

import android.app.Application
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import player.MediaUrlTransformer
import player.PlaylistEntry

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlaylistResolverTest {

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Paths are matched exactly, query included, so the M3U test passes only if the
            // transformer replaced #PLATFORM# with android before the request went out.
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/live.m3u?platform=android" -> MockResponse().setBody("#EXTM3U\n#EXTINF:-1,Live\nhttp://a.test/live.aac\n\nrelative.aac\n")
                "/live.pls" -> MockResponse().setBody("[playlist]\nNumberOfEntries=2\nFile2=http://b.test/two.mp3\nTitle1=One\nFile1=http://b.test/one.mp3\n")
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    /** Fills the #PLATFORM# macro, as the app's transformer does. */
    private val macros = MediaUrlTransformer { url, _ -> url.replace("#PLATFORM#", "android") }

    private fun resolve(path: String, transformer: MediaUrlTransformer? = null) = runBlocking {
        PlaylistResolver.resolve(PlaylistEntry(server.url("/").toString() + path, "audio/aac"), true, null, transformer, this)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun m3uResolvesItsEntriesWithMacrosFilled() {
        val result = resolve("live.m3u?platform=#PLATFORM#", macros)!!
        // Comment lines and the blank line yield no entries; relative.aac resolves against the
        // playlist's own server, and items keep the entry's mime type.
        assertEquals(listOf("http://a.test/live.aac", server.url("/relative.aac").toString()), result.items.map { it.mediaUrl })
        assertEquals("audio/aac", result.items[0].mimeType)
    }

    @Test
    fun plsResolvesFilesInOrder() {
        // File1 comes first although the body lists File2 before it, so entries are ordered by
        // their number, not by their position in the body.
        assertEquals(listOf("http://b.test/one.mp3", "http://b.test/two.mp3"), resolve("live.pls")!!.items.map { it.mediaUrl })
    }

    @Test
    fun m3u8IsPlayedAsItIs() {
        val url = server.url("/hls/master.m3u8").toString()
        // This path would get a 404 from the server, yet the result is the address itself, as a
        // single item.
        assertEquals(listOf(url), resolve("hls/master.m3u8")!!.items.map { it.mediaUrl })
    }

}
