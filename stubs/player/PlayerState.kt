// Stand-in for the Open Measurement SDK's video player states (not served), in the package the
// app's video tracker names; the app's own player package holds no PlayerState.
package player

enum class PlayerState { MINIMIZED, COLLAPSED, NORMAL, EXPANDED, FULLSCREEN }
