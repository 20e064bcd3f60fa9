package app.login

/** What a login flow hands back once it has its result: start() carries the flow on. */
interface LoginControls {
    fun start()
}
