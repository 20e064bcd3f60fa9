package newssearch

/** The news search screen's base: a fragment that shows the given layout. */
typealias BaseNewsSearchFragment = app.base.BaseFragment
