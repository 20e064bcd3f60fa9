package app.share

/**
 * The screen that hosts the pages a Navigator moves between.
 */
interface SocialHandler
