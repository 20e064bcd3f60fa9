package player

/**
 * Turns media items into the platform player's sources (P), e.g. ExoPlayer MediaSources.
 */
abstract class MediaCollection<P, M : MediaItem> {
    abstract fun create(item: M, source: PlaylistSource?, service: PlayerService?): P
}
