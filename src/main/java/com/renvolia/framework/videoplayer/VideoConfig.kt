package com.renvolia.framework.videoplayer

/**
 * How a video view plays its items: [source] gives the media URL of an item (null when it has
 * none).
 */
class VideoConfig(val source: (Any) -> String?)
