package app.ui.binding

/** The search list's listener, as its binder takes it: the search screen's item listener. */
typealias SearchCallback = ScheduleCallback
