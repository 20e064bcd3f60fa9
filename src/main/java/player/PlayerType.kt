package player

/** The player implementation the media factories build for. */
enum class PlayerType {
    EXO,
    AD_SWIZZ,
    TRITON
}
