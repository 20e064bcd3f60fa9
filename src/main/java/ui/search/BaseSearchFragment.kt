package ui.search

/** The search screen's base: a fragment that shows the given layout. */
typealias BaseSearchFragment = app.base.BaseFragment
