package app.metadata

/**
 * States resolved by [MetaDataRepo] from the current track, show and player data
 *
 */
enum class MetaDataState {
    /**
     * Also the value set on attach and returned before any state resolves.
     */
    STATE_UNKNOWN,  // metadata state not resolved
    STATE_ONE,      // track, show on, live
    STATE_TWO,      // track, show off, live
    STATE_THREE,    // track off, show on, no podcast
    STATE_FOUR,     // track off, show off, nothing playing
    STATE_FIVE,     // podcast, show on
    STATE_SIX       // podcast, show off
}
