package player

/** A media item that is an advert (pre-roll, ad break). */
interface AdItem : MediaItem
