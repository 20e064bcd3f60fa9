package app.feed

/* Supplies the delay applied to the stream's track feed. */
interface StreamDelayProvider {
    fun getStreamTrackFeedDelay(): Long
}
