package app.login.base

/** What a sign-in provider tells the rest of the app: who is signed in (null when nobody is). */
interface LoginContract {
    val tag: String? get() = null
    fun getUserId(): String? = null

    /** The name AppContentManager asks under. */
    fun getLoggedInUserId(): String? = getUserId()
}
