package app.androidauto.playback

/** The car's browser; its state is what the playback manager keeps of it. */
class AutoBrowser {
    class State
}
