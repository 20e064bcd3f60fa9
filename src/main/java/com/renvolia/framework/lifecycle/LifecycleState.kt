package com.renvolia.framework.lifecycle

/** The last activity lifecycle event AppLifecycleManager saw. */
enum class LifecycleState {
    UNKNOWN, ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
}
