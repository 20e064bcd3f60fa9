package social

/**
 * A station's profile on a social network, shown in the social-profiles belt; a tap opens url.
 */
class SocialProfile(val url: String)
