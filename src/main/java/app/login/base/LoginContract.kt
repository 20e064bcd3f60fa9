package app.login.base

/**
 * A login provider, as far as content needs it: who is logged in.
 */
interface LoginContract {
    /** Null when nobody is logged in. */
    fun getUserId(): String?

    fun getLoggedInUserId(): String? = getUserId()
}
