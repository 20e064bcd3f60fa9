package activity

/** Marks the activity that AppLifecycleManager hands out as the marked activity (getMarkedActivity). */
interface ManagedActivity
