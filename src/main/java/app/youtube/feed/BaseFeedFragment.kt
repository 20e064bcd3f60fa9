package app.youtube.feed

/** The feed screens' base: a fragment that shows the given layout. */
typealias BaseFeedFragment = app.base.BaseFragment
