package com.renvolia.framework.videoplayer

/**
 * How a video view plays its items: [source] gives the media URL of an item (null when it has
 * none); [autoPlay] starts an item once it is ready.
 */
class VideoConfig(val source: (Any) -> String?, val autoPlay: Boolean = false)
