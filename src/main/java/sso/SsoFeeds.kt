package sso

import com.google.gson.annotations.SerializedName
import com.renvolia.framework.feed.FeedOptions
import com.renvolia.framework.feed.JsonFeed

/** The sign-in server's tokens for a code or a refresh token. */
class TokenResponse {
    @SerializedName("access_token") var accessToken: String? = null
    @SerializedName("refresh_token") var refreshToken: String? = null
}

/** The signed-in user's profile. */
class ProfileResponse {
    @SerializedName("sub") var userId: String? = null
}

/** Exchanges a code or a refresh token for tokens. */
class AuthFeed(options: FeedOptions) : JsonFeed<TokenResponse>(options.toFeedConfig(), TokenResponse::class.java)

/** Fetches the signed-in user's profile. */
class ProfileFeed(options: FeedOptions) : JsonFeed<ProfileResponse>(options.toFeedConfig(), ProfileResponse::class.java)
