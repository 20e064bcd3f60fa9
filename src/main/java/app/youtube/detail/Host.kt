package app.youtube.detail

/** Implemented by the context the video detail pager attaches to. */
interface Host
