// Stub: the stations' audio streams for the stub feed server, generated in code (no media files):
// a tone as 16-bit mono PCM WAV, endless for a live stream or of a fixed length (with byte ranges)
// for on demand, and M3U/PLS playlists that name the live stream. Hook it into an HttpServer with
// createContext("/audio/", AudioStreams()).
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

/**
 * Paths, for any station name:
 * - /audio/live/<name>.wav  endless tone (its pitch follows the name);
 * - /audio/od/<name>.wav?seconds=N  an N-second tone (default 60), Range requests honoured;
 * - /audio/live/<name>.m3u, /audio/live/<name>.pls  playlists naming the live .wav.
 */
class AudioStreams(private val sampleRate: Int = 8000) : HttpHandler {

    override fun handle(exchange: HttpExchange) = exchange.use {
        val path = it.requestURI.path.removePrefix("/audio/")
        val name = path.substringAfterLast('/').substringBeforeLast('.')
        val base = "http://localhost:${it.localAddress.port}/audio/live/$name.wav"
        try {
            when {
                path.startsWith("live/") && path.endsWith(".wav") -> live(it, name)
                path.startsWith("od/") && path.endsWith(".wav") -> onDemand(it, name)
                path.endsWith(".m3u") -> text(it, "audio/x-mpegurl", "#EXTM3U\n#EXTINF:-1,$name\n$base\n")
                path.endsWith(".pls") -> text(it, "audio/x-scpls", "[playlist]\nFile1=$base\nTitle1=$name\nLength1=-1\nNumberOfEntries=1\nVersion=2\n")
                else -> text(it, "text/plain", "not found", 404)
            }
        } catch (e: IOException) {
            // The player closed the connection.
        }
    }

    private fun text(exchange: HttpExchange, type: String, body: String, code: Int = 200) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun frequency(name: String) = 220.0 + (name.hashCode() and 0xff)

    /** PCM samples from sample [from] on, as little-endian 16-bit bytes. */
    private fun samples(name: String, from: Long, count: Int): ByteArray {
        val f = frequency(name)
        val buf = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until count) buf.putShort((sin(2 * PI * f * (from + i) / sampleRate) * 8000).toInt().toShort())
        return buf.array()
    }

    private fun header(dataBytes: Long): ByteArray = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
        put("RIFF".toByteArray()).putInt((36 + dataBytes).toInt()).put("WAVEfmt ".toByteArray())
        putInt(16).putShort(1).putShort(1).putInt(sampleRate).putInt(sampleRate * 2).putShort(2).putShort(16)
        put("data".toByteArray()).putInt(dataBytes.toInt())
    }.array()

    /** Written as fast as the player reads; it stops reading once its buffer is full. */
    private fun live(exchange: HttpExchange, name: String) {
        exchange.responseHeaders.add("Content-Type", "audio/wav")
        exchange.sendResponseHeaders(200, 0)
        val out = exchange.responseBody
        out.write(header(0xFFFFFFF0L))
        var sample = 0L
        while (true) {
            out.write(samples(name, sample, sampleRate / 4))
            sample += sampleRate / 4
        }
    }

    private fun onDemand(exchange: HttpExchange, name: String) {
        val seconds = exchange.requestURI.query?.split("&")?.firstOrNull { it.startsWith("seconds=") }
            ?.substringAfter("=")?.toIntOrNull() ?: 60
        val dataBytes = seconds.toLong() * sampleRate * 2
        val total = 44 + dataBytes
        val range = exchange.requestHeaders.getFirst("Range")?.let { Regex("bytes=(\\d+)-(\\d*)").find(it) }
        val start = range?.groupValues?.get(1)?.toLong() ?: 0L
        val end = range?.groupValues?.get(2)?.takeIf { it.isNotEmpty() }?.toLong()?.coerceAtMost(total - 1) ?: (total - 1)
        exchange.responseHeaders.add("Content-Type", "audio/wav")
        exchange.responseHeaders.add("Accept-Ranges", "bytes")
        if (range != null) exchange.responseHeaders.add("Content-Range", "bytes $start-$end/$total")
        exchange.sendResponseHeaders(if (range != null) 206 else 200, end - start + 1)
        val out = exchange.responseBody
        var pos = start
        if (pos < 44) {
            out.write(header(dataBytes), pos.toInt(), (minOf(end + 1, 44) - pos).toInt())
            pos = 44
        }
        // Whole samples from the one the range starts in; a half sample at the start is dropped.
        while (pos <= end) {
            val sample = (pos - 44) / 2
            val count = minOf(sampleRate.toLong(), (end - 44) / 2 - sample + 1).toInt()
            val bytes = samples(name, sample, count)
            val skip = ((pos - 44) % 2).toInt()
            val len = minOf(bytes.size - skip.toLong(), end + 1 - pos).toInt()
            out.write(bytes, skip, len)
            pos += len
        }
    }
}
