package app.share

/**
 * Told when a drawer entry shares the app; the drawer's binder hands it to the drawer's adapter.
 */
interface ShareListener
