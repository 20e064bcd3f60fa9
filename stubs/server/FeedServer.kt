// Stub: the station group's content server, run on this machine. Serves the feed files under
// stubs/server/data over HTTP (JDK HttpServer, localhost only), the way the app asks for them.
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors

/**
 * Answers GET requests with the file at the request's path under [dataDir]; the query is ignored
 * except by /search. In the text it serves:
 * - {{base}} becomes this server's address (http://localhost:port);
 * - {{day}}, {{day-1}}, {{day+1}} the UTC date of today, yesterday, tomorrow (yyyy-MM-dd);
 * - {{now+5m}}, {{now-30m}} the UTC instant that many minutes from now (ISO 8601);
 * - {{rfc-2h}} the instant that many hours before now in RFC 822 (RSS pubDate).
 * /audio/ gives the stations' streams and the episodes' audio ([AudioStreams]).
 * /oidc/ and /api/logout are the sign-in server's stand-in ([SsoServer]).
 * /datacollector/ takes the ad SDK's data collector uploads (POST): it keeps each in [posts].
 * The /app/ files (startup, styles, languages) need HTTP basic credentials (a user and a password).
 * /search/<path>?q=<text> gives an RSS channel of the items of the .rss files under <path>
 * whose title or description holds the text.
 */
class FeedServer(private val dataDir: File, port: Int = 0) {

    /** The sign-in server's stand-in ([SsoServer]). */
    private val sso = SsoServer()

    private val server: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { exchange -> exchange.use { handle(it) } }
            createContext("/audio/", AudioStreams())
            createContext("/oidc/", sso)
            createContext("/api/logout", sso)
            createContext("/datacollector/") { exchange ->
                exchange.use {
                    if (it.requestMethod != "POST") return@use reply(it, 405, "text/plain", "POST only")
                    posts.add(it.requestURI.path to it.requestBody.readBytes().toString(Charsets.UTF_8))
                    reply(it, 200, "application/json", "{}")
                }
            }
            // A thread per exchange: a live stream's endless answer does not hold up the other requests.
            executor = Executors.newCachedThreadPool { Thread(it, "feed-server").apply { isDaemon = true } }
        }

    val port: Int get() = server.address.port

    /** The address to give the app as its feed base address. */
    val baseUrl: String get() = "http://localhost:$port/"

    /** Paths requested so far, with their query. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** The data collector uploads so far: path and body. */
    val posts: MutableList<Pair<String, String>> = java.util.Collections.synchronizedList(mutableListOf())

    fun start(): FeedServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        requests.add(uri.toString())
        val path = uri.path
        if (exchange.requestMethod != "GET") return reply(exchange, 405, "text/plain", "GET only")
        if (path.startsWith("/app/") && !hasCredentials(exchange.requestHeaders.getFirst("Authorization"))) {
            return reply(exchange, 401, "text/plain", "credentials needed")
        }
        if (path.startsWith("/search/")) {
            val query = uri.rawQuery?.split("&")?.firstOrNull { it.startsWith("q=") }
                ?.let { URLDecoder.decode(it.substring(2), "UTF-8") } ?: ""
            val dir = resolve(path.removePrefix("/search")) ?: return reply(exchange, 404, "text/plain", "not found")
            return reply(exchange, 200, "application/rss+xml", fill(search(dir, query)))
        }
        val file = resolve(path)?.takeIf { it.isFile } ?: return reply(exchange, 404, "text/plain", "not found")
        if (path.startsWith("/images/")) return send(exchange, "image/${file.extension}", file.readBytes())
        reply(exchange, 200, contentType(file), fill(file.readText()))
    }

    /** True for basic credentials with a user and a password. */
    private fun hasCredentials(header: String?): Boolean {
        if (header?.startsWith("Basic ") != true) return false
        val pair = String(java.util.Base64.getDecoder().decode(header.removePrefix("Basic ").trim()), Charsets.UTF_8)
        return pair.substringBefore(':').isNotEmpty() && pair.substringAfter(':', "").isNotEmpty()
    }

    /** The file or folder at the path, or null when the path leaves the data folder. */
    private fun resolve(path: String): File? {
        val file = File(dataDir, path.trimStart('/')).canonicalFile
        return file.takeIf { it.path.startsWith(dataDir.canonicalPath) && it.exists() }
    }

    private fun search(dir: File, query: String): String {
        val items = dir.walk().filter { it.isFile && it.name.endsWith(".rss") }.sorted()
            .flatMap { Regex("<item>.*?</item>", RegexOption.DOT_MATCHES_ALL).findAll(it.readText()).map { m -> m.value } }
            .filter { item ->
                listOf("title", "description").any { tag ->
                    Regex("<$tag>(.*?)</$tag>", RegexOption.DOT_MATCHES_ALL).find(item)?.groupValues?.get(1)
                        ?.contains(query, ignoreCase = true) == true
                }
            }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>Search: $query</title>\n" +
            items.joinToString("\n") + "\n</channel></rss>\n"
    }

    private fun fill(text: String): String {
        val now = System.currentTimeMillis()
        return Regex("\\{\\{(base|day|now|rfc)([+-]\\d+)?([mh])?}}").replace(text) { m ->
            val offset = m.groupValues[2].takeIf { it.isNotEmpty() }?.toLong() ?: 0L
            when (m.groupValues[1]) {
                "base" -> baseUrl.trimEnd('/')
                "day" -> utc("yyyy-MM-dd").format(Date(now + offset * 86_400_000L))
                "now" -> utc("yyyy-MM-dd'T'HH:mm:ss'Z'").format(Date(now + offset * 60_000L))
                else -> utc("EEE, dd MMM yyyy HH:mm:ss Z").format(Date(now + offset * 3_600_000L))
            }
        }
    }

    private fun utc(pattern: String) = SimpleDateFormat(pattern, Locale.ENGLISH).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    private fun contentType(file: File) = when (file.extension) {
        "json" -> "application/json"
        "rss" -> "application/rss+xml"
        "xml" -> "application/atom+xml"
        "html" -> "text/html"
        else -> "application/octet-stream"
    }

    private fun reply(exchange: HttpExchange, code: Int, type: String, body: String) =
        send(exchange, "$type; charset=utf-8", body.toByteArray(Charsets.UTF_8), code)

    /** The sample images (plain one-colour placeholders) go out as they are. */
    private fun send(exchange: HttpExchange, type: String, bytes: ByteArray, code: Int = 200) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val DEFAULT_PORT = 8765
        const val DEFAULT_DATA_DIR = "stubs/server/data"

        /** Starts a server on the data folder (property feed.server.data, else stubs/server/data). */
        fun start(port: Int = 0): FeedServer =
            FeedServer(File(System.getProperty("feed.server.data") ?: DEFAULT_DATA_DIR), port).start()

        /** Arguments: [port, default 8765] [data folder, default stubs/server/data]. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = FeedServer(File(args.getOrNull(1) ?: DEFAULT_DATA_DIR), args.getOrNull(0)?.toInt() ?: DEFAULT_PORT).start()
            println("Feed server on ${server.baseUrl} serving ${File(args.getOrNull(1) ?: DEFAULT_DATA_DIR).absolutePath}")
        }
    }
}
